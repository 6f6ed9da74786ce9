/*
 * Callback with no arguments or result, passed to Jockey's send overloads.
 */
package com.brivenor.yuxiaoqing.pinad.jockeyjs;

import android.support.annotation.Keep;

@Keep
public interface JockeyCallback {
    public void call();
}
