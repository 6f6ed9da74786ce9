// Stand-in for the Pollfish SDK's listener (obfuscated name): completed.
package com.pollfish.c;

public interface c_2 {
    void a(boolean playfulSurvey, int surveyPrice);
}
