// Stand-in for the form builder com.network.http.RequestParams (not the original class): OkHttp 2.7.5
// FormEncodingBuilder under another name, the same builder as com.network.request.RequestParams.
package com.network.http;

public class RequestParams extends com.network.request.RequestParams {
}
