// Stand-in for the form builder com.http.request.RequestParams (not the original class): OkHttp 2.7.5
// FormEncodingBuilder under another name, the same builder as com.network.request.RequestParams.
package com.http.request;

public class RequestParams extends com.network.request.RequestParams {
}
