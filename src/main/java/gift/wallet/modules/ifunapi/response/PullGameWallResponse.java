/*
 * Reads two offer lists from data_picture and data_icon, plus code and message from BaseResponse,
 * and can pass between Android components as a Parcelable. writeToParcel writes the picture list
 * and then the icon list, and the Parcel constructor reads them back in that same order, so both
 * methods must change together. Only the two lists go through the parcel: code and message are not
 * written and come back null.
 */
package gift.wallet.modules.ifunapi.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.game.IconGameOffer;
import gift.wallet.modules.ifunapi.entity.game.PicGameOffer;

import java.util.ArrayList;
import java.util.List;

public class PullGameWallResponse extends BaseResponse implements Parcelable {

    @SerializedName("data_picture")
    public List<PicGameOffer> picGameOffers;

    @SerializedName("data_icon")
    public List<IconGameOffer> iconGameOffers;

    public PullGameWallResponse() {
    }


    /**
     * The fields have no initializers, so both lists are null here; a fresh ArrayList is created
     * before each readList fills it.
     */
    protected PullGameWallResponse(Parcel in) {
        if (picGameOffers == null){
            picGameOffers = new ArrayList<>();
        }
        in.readList(picGameOffers, PicGameOffer.class.getClassLoader());

        if (iconGameOffers == null){
            iconGameOffers = new ArrayList<>();
        }
        in.readList(iconGameOffers, IconGameOffer.class.getClassLoader());
    }

    /**
     * Android calls CREATOR to rebuild instances from a Parcel; newArray returns an array of
     * nulls.
     */
    public static final Creator<PullGameWallResponse> CREATOR = new Creator<PullGameWallResponse>() {
        @Override
        public PullGameWallResponse createFromParcel(Parcel in) {
            return new PullGameWallResponse(in);
        }

        @Override
        public PullGameWallResponse[] newArray(int size) {
            return new PullGameWallResponse[size];
        }
    };

    @Override
    public String toString() {
        return "PullGameWallResponse{" +
                "picGameOffer=" + picGameOffers +
                ", iconGameOffer=" + iconGameOffers +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(picGameOffers);
        parcel.writeList(iconGameOffers);
    }
}
