// Stand-in for afinal's FinalBitmap (not the real library): display() loads the image into an
// ImageView through the Picasso layer com.d.c.ae, which applies the api.base setting.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class FinalBitmap extends a_2 {
    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(View imageView, String uri) {
        if (imageView instanceof ImageView) {
            com.d.c.ae.a(context).a(uri).a((ImageView) imageView);
        }
    }
}
