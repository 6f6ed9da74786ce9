package gift.wallet.views.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * Base of the app's own dialogs. Several of them show or dismiss themselves after a delay, so a
 * show is skipped once the owning Activity is finishing, and a dismiss once it is destroyed (its
 * windows are gone by then).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        Activity owner = findActivity(getContext());
        if (owner == null || !(owner.isFinishing() || isDestroyed(owner))) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        Activity owner = findActivity(getContext());
        if (owner == null || !isDestroyed(owner)) {
            super.dismiss();
        }
    }

    private static boolean isDestroyed(Activity activity) {
        return Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
