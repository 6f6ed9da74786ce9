// Stand-in for the Appnext SDK's rewarded video (see com.appnext.core.Ad); a shown video counts as
// fully watched.
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;

public class RewardedVideo extends Ad {
    public RewardedVideo(Context context, String placementId) {
        super(context, placementId);
    }
}
