package com.brivenor.yuxiaoqing.pinad.network;

import d.ac;
import d.e_2;

import java.io.IOException;

/**
 * PHttpClient forwards each outcome of a request to one of these two methods.
 */
public interface ResponseCallback {
    void onFailure(e_2 call, IOException e);
    void onResponse(e_2 call, ac response) throws IOException;
}
