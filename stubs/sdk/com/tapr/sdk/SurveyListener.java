// Stand-in for the TapResearch SDK's survey wall listener.
package com.tapr.sdk;

public interface SurveyListener {
    void onSurveyWallOpened();

    void onSurveyWallDismissed();
}
