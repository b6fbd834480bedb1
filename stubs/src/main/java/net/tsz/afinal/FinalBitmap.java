// Stand-in for afinal's FinalBitmap (not the real library): display() loads the image into an
// ImageView through Picasso (Picasso.with, set up by the app to apply the api.base setting).
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class FinalBitmap {
    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(View imageView, String uri) {
        // Other views are left untouched here; afinal sets their background.
        if (imageView instanceof ImageView) {
            Picasso.with(context).load(uri).into((ImageView) imageView);
        }
    }
}
