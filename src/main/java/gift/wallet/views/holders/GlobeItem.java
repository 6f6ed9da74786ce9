package gift.wallet.views.holders;

/**
 * One row of the globe news list: a message, its time and an icon.
 */
public class GlobeItem {
    private String message;
    private String time;
    private int    iconRes;

    public GlobeItem(String message, String time, int iconRes) {
        this.message = message;
        this.time = time;
        this.iconRes = iconRes;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public int getIconRes() {
        return iconRes;
    }
}
