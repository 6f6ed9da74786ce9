/*
 * A game offer parsed from JSON by Gson and passed between Android components as a Parcelable.
 * Gson fills the annotated fields, and the two subclasses preset gameWallType in their
 * constructors. writeToParcel and the Parcel constructor must move the same fields in the same
 * order, because a Parcel is read back positionally. Adding a field means adding it to both at the
 * same position.
 */
package gift.wallet.modules.ifunapi.entity.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameOffer implements Parcelable {
    /**
     * Values for gameWallType. RECT_GAME is 0, which is also an int's default, so a plain
     * GameOffer reports RECT_GAME until it is set.
     */
    public static final int RECT_GAME = 0;
    public static final int BRIEF = 1;
    public static final int BAR_GAME = 2;

    //0大图游戏，1游戏简介，2游戏icon
    public int gameWallType;

    @SerializedName("offer_id")
    public String offerId;
    @SerializedName("source")
    public String source;
    @SerializedName("app_id")
    public String appId;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("picture_url")
    public String pictureUrl;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("bundle_id")
    public String bundleId;
    @SerializedName("price")
    public String price;
    @SerializedName("country")
    public String country;
    @SerializedName("click_url")
    public String clickUrl;
    @SerializedName("is_install")
    public boolean installed;
    /**
     * A long, unlike the int timestamps in the other classes here.
     */
    @SerializedName("install_timestamp")
    public long timestamp;

    /**
     * The no-arg constructor Gson uses, so field defaults and subclass constructor presets take
     * effect before JSON values are applied.
     */
    public GameOffer() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. For example, gameWallType comes first, then
     * offerId, then installed as a byte where any nonzero value means true.
     */
    protected GameOffer(Parcel in) {
        gameWallType = in.readInt();
        offerId = in.readString();
        installed = in.readByte() != 0;
        timestamp = in.readLong();
        source = in.readString();
        appId = in.readString();
        iconUrl = in.readString();
        pictureUrl = in.readString();
        appName = in.readString();
        bundleId = in.readString();
        price = in.readString();
        country = in.readString();
        clickUrl = in.readString();
    }

    /**
     * Always rebuilds a GameOffer, even when an IconGameOffer or PicGameOffer was written. The
     * kind is still carried by gameWallType.
     */
    public static final Creator<GameOffer> CREATOR = new Creator<GameOffer>() {
        @Override
        public GameOffer createFromParcel(Parcel in) {
            return new GameOffer(in);
        }

        @Override
        public GameOffer[] newArray(int size) {
            return new GameOffer[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameWallType);
        dest.writeString(offerId);
        // Booleans go out as one byte, 1 or 0, to match the readByte() != 0 check when reading.
        dest.writeByte((byte) (installed ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeString(source);
        dest.writeString(appId);
        dest.writeString(iconUrl);
        dest.writeString(pictureUrl);
        dest.writeString(appName);
        dest.writeString(bundleId);
        dest.writeString(price);
        dest.writeString(country);
        dest.writeString(clickUrl);
    }
}
