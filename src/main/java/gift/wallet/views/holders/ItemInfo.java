package gift.wallet.views.holders;

/**
 * Plain data holder; fields stay 0 or null until a caller sets them.
 */
public class ItemInfo {
    public int     amount;
    public String  title;
    public String  description;
    public int     type;
}
