// Stand-in for Picasso 2.5.2 RequestCreator under its shrunk name com.d.c.an (not the real
// library): a thin layer over com.squareup.picasso.RequestCreator.
package com.d.c;

import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;

public class an {
    private final RequestCreator real;

    an(RequestCreator real) {
        this.real = real;
    }

    /** fit() */
    public an b() {
        real.fit();
        return this;
    }

    /** resize(int, int) */
    public an b(int targetWidth, int targetHeight) {
        real.resize(targetWidth, targetHeight);
        return this;
    }

    /** error(int) */
    public an b(int errorResId) {
        real.error(errorResId);
        return this;
    }

    /** memoryPolicy(MemoryPolicy, MemoryPolicy...) */
    public an a(aa policy, aa... additional) {
        MemoryPolicy[] more = new MemoryPolicy[additional.length];
        for (int i = 0; i < additional.length; i++) {
            more[i] = additional[i].real;
        }
        real.memoryPolicy(policy.real, more);
        return this;
    }

    /** into(ImageView) */
    public void a(ImageView target) {
        real.into(target);
    }
}
