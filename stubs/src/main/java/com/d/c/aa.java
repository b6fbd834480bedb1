// Stand-in for Picasso 2.5.2 MemoryPolicy under its shrunk name com.d.c.aa (not the real library).
package com.d.c;

import com.squareup.picasso.MemoryPolicy;

public enum aa {
    NO_CACHE(MemoryPolicy.NO_CACHE),
    NO_STORE(MemoryPolicy.NO_STORE);

    final MemoryPolicy real;

    aa(MemoryPolicy real) {
        this.real = real;
    }
}
