// Stand-in for the Pollfish SDK's listener (obfuscated name): survey received.
package com.pollfish.c;

public interface e_2 {
    void a(boolean playfulSurvey, int surveyPrice);
}
