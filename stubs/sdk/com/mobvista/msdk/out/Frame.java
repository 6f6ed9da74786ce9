// Stand-in for the MobVista SDK's frame of campaigns.
package com.mobvista.msdk.out;

import java.util.ArrayList;
import java.util.List;

public class Frame {
    private final List<Campaign> campaigns = new ArrayList<Campaign>();

    public List<Campaign> getCampaigns() {
        return campaigns;
    }
}
