// Stand-in for the TapResearch SDK's placement: its survey wall is available when configured with an
// api token and a placement id; showing it opens and dismisses it. No survey is shown.
package com.tapr.sdk;

import android.os.Handler;
import android.os.Looper;

public class TRPlacement {
    private final String placementIdentifier;
    private final boolean available;

    TRPlacement(String placementIdentifier, boolean available) {
        this.placementIdentifier = placementIdentifier;
        this.available = available;
    }

    public String getPlacementIdentifier() {
        return placementIdentifier;
    }

    public boolean isSurveyWallAvailable() {
        return available;
    }

    public void showSurveyWall(final SurveyListener listener) {
        if (!available) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSurveyWallOpened();
                    listener.onSurveyWallDismissed();
                }
            }
        });
    }
}
