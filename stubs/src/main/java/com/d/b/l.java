// Stand-in for OkHttp 2.7.5 Callback under its shrunk name com.d.b.l (not the real library).
package com.d.b;

import java.io.IOException;

public interface l {
    /** onFailure(Request, IOException) */
    void a(al request, IOException e);

    /** onResponse(Response) */
    void a(ar response) throws IOException;
}
