/*
 * Checked exception with no fields or message of its own, kept by @Keep.
 */
package com.brivenor.yuxiaoqing.pinad.jockeyjs;

import android.support.annotation.Keep;

@Keep
public class HostValidationException extends Exception {
    private static final long serialVersionUID = -8710370824869565715L;
}
