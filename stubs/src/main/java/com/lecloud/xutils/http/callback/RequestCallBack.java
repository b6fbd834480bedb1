// Stand-in for xUtils' RequestCallBack as bundled with the LeCloud SDK (not the real library): hears
// how an HTTP call goes, on the main thread.
package com.lecloud.xutils.http.callback;

import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public RequestCallBack() {
    }

    /** Bytes done of total; called only when the total is known. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
