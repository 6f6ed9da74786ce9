// Stand-in for the MobVista SDK's campaign: its texts and image addresses are built from the unit
// id it was loaded for.
package com.mobvista.msdk.out;

public class Campaign {
    private final String unitId;

    public Campaign(String unitId) {
        this.unitId = unitId;
    }

    public String getAppName() {
        return "MobVista ad " + unitId;
    }

    public String getAppDesc() {
        return "Sponsored app for unit " + unitId;
    }

    public String getAdCall() {
        return "Install";
    }

    public String getIconUrl() {
        return "http://ads.example/mobvista/" + unitId + "/icon.png";
    }

    public String getImageUrl() {
        return "http://ads.example/mobvista/" + unitId + "/cover.png";
    }
}
