// Stand-in for the NativeX SDK's ad event kinds.
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED,
    NO_AD,
    DISPLAYED,
    DISMISSED,
    ERROR
}
