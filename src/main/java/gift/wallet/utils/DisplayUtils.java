package gift.wallet.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Width in dp left for an ad that spans the screen minus the given margin (in px) on each side.
     */
    public static int getAdWidth(Context context, float margin) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) ((dm.widthPixels - 2 * margin) / dm.density);
    }
}
