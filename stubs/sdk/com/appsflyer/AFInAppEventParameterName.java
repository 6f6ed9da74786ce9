// Stand-in for the AppsFlyer SDK's AFInAppEventParameterName: the event value keys the app uses.
package com.appsflyer;

public final class AFInAppEventParameterName {
    public static final String CONTENT_TYPE = "af_content_type";
    public static final String SCORE = "af_score";
}
