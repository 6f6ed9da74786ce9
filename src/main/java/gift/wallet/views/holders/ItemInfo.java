/*
 * Plain mutable record of an icon resource id, message, time text and integer change.
 */
package gift.wallet.views.holders;

public class ItemInfo {
    public int     iconRes;
    public String  message;
    public String  time;
    public int     change;
}
