// Stand-in for the AppLovin SDK's video playback listener (obfuscated): b_(ad) = began,
// a(ad, percentViewed, fullyWatched) = ended.
package com.applovin.d;

public interface j {
    void b_(a_2 ad);

    void a(a_2 ad, double percentViewed, boolean fullyWatched);
}
