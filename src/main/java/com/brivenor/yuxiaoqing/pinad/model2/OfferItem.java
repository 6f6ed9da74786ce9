/*
 * Gson model for one offer: each public field is filled from the JSON key named in its
 * @SerializedName, with reward and level read as ints and the rest as strings.
 */
package com.brivenor.yuxiaoqing.pinad.model2;

import com.google.gson.annotations.SerializedName;

public class OfferItem  {
    @SerializedName("campaignId")
    public String campaignId;

    @SerializedName("reward")
    public int reward;
    
    @SerializedName("appIcon")
    public String appIcon;
    
    @SerializedName("appName")
    public String appName;
    
    @SerializedName("appAsset")
    public String appAsset;
    
    @SerializedName("appUrl")
    public String appUrl;
    
    @SerializedName("appBundleId")
    public String appBundleId;
	
	@SerializedName("level")
    public int level;

}
