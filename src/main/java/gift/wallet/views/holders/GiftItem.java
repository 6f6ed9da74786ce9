package gift.wallet.views.holders;

import java.io.Serializable;

/**
 * One order of the gifts history: built by GiftFragment, shown by GiftAdapter and passed to
 * GiftDetailActivity as the "MY_GIFTS_BEAN" extra.
 */
public class GiftItem implements Serializable {
    public String title;
    public String date;
    public String claimCode;
    public String userId;
    public int    timestamp;
    public String countryCode;
    public int    imageResId;
    public String status;
    public String statusDetail;
    public String actionText;
}
