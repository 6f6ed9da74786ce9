/*
 * Declares a signature routine implemented in native code rather than Java.
 */
package com.brivenor.yuxiaoqing.pinad.network;

public class PAcrypto {

    public static native String createSignature(String datamap, String sesame, String sdkVersion);
}
