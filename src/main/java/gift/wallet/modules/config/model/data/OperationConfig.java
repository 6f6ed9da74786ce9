/*
 * Gson model for one element of the operation_config JSON array. RemoteConfigManager matches
 * entries to card types by name, so name must equal the enum constant's name exactly. Colours,
 * image id and size stay raw strings that are not parsed here.
 */
package gift.wallet.modules.config.model.data;

import com.google.gson.annotations.SerializedName;

public class OperationConfig {

    @SerializedName("order")
    public int order;
    @SerializedName("name")
    public String name;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("imageResId")
    public String imageResId;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("textColor")
    public String textColor;
    @SerializedName("backgroundColor")
    public String backgroundColor;
    @SerializedName("multiActions")
    public boolean multiActions;
    @SerializedName("ad_show_time")
    public int adShowTime;
    @SerializedName("size")
    public String size;

}
