// Stand-in for the Kiip SDK's reward notification: the moment it was earned for.
package me.kiip.sdk;

public class Poptart {
    private final String momentId;

    public Poptart(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentId() {
        return momentId;
    }
}
