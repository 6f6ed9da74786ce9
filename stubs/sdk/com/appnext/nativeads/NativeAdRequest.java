// Stand-in for the Appnext SDK's native ad request.
package com.appnext.nativeads;

public class NativeAdRequest {
}
