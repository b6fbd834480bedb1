// Stand-in for Universal Image Loader 1.9.5 FailReason under its shrunk name com.b.a.b.a.b (not the
// real library): a thin layer over com.nostra13.universalimageloader.core.assist.FailReason.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b {
    private final FailReason real;

    public b(FailReason real) {
        this.real = real;
    }

    /** getCause() */
    public Throwable b() {
        return real.getCause();
    }
}
