/*
 * Loads a drawable resource with the call each API level supports, returning null instead of
 * throwing.
 */
package gift.wallet.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

public class DrawableUtils {
    public static Drawable getDrawableCompat(Context context, int resId) {
        Drawable drawable = null;
        try {
            // API 21 added Context.getDrawable; earlier releases fall back to the Resources
            // method.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = context.getDrawable(resId);
            } else {
                drawable = context.getResources().getDrawable(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DrawableUtils", e.toString());
        }
        return drawable;
    }
}
