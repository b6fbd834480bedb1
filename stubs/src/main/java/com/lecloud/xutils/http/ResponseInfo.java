// Stand-in for xUtils' ResponseInfo as bundled with the LeCloud SDK (not the real library): the result
// of a finished HTTP call (for a download, the file).
package com.lecloud.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
