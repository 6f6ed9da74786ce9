/*
 * Receives the outcome of an asynchronous PHttpClient request, either a failure or the response.
 */
package com.brivenor.yuxiaoqing.pinad.network;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

public interface ResponseCallback {
    void onFailure(Call call, IOException e);
    void onResponse(Call call, Response response) throws IOException;
}
