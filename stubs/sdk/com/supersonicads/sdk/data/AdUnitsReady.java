// Stand-in for the Supersonic Ads SDK's "ad units ready" report.
package com.supersonicads.sdk.data;

public class AdUnitsReady {
    private String type;
    private String productType;
    private String numOfAdUnits;
    private String firstCampaignCredits;
    private String totalNumberCredits;

    public AdUnitsReady(String type, String productType, String numOfAdUnits, String firstCampaignCredits, String totalNumberCredits) {
        this.type = type;
        this.productType = productType;
        this.numOfAdUnits = numOfAdUnits;
        this.firstCampaignCredits = firstCampaignCredits;
        this.totalNumberCredits = totalNumberCredits;
    }

    public String getType() {
        return type;
    }

    public String getProductType() {
        return productType;
    }

    public String getNumOfAdUnits() {
        return numOfAdUnits;
    }

    public String getFirstCampaignCredits() {
        return firstCampaignCredits;
    }

    public String getTotalNumberCredits() {
        return totalNumberCredits;
    }

    public boolean isNumOfAdUnitsExist() {
        return numOfAdUnits != null;
    }
}
