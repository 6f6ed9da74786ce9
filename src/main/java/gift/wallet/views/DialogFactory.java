/*
 * Creates, and shows at once, one of three rate-us dialogs through a single lazily built factory
 * instance.
 */
package gift.wallet.views;

import android.app.Dialog;
import android.content.Context;

import gift.wallet.R;

public class DialogFactory {

    private static DialogFactory instance = null;

    private DialogFactory() {
    }

    public static DialogFactory getInstance() {
        // Builds the shared instance lazily with a check, a lock on the class and a second check,
        // so two threads arriving together create only one instance.
        if (instance == null)
            synchronized (DialogFactory.class) {
                if (instance == null) {
                    instance = new DialogFactory();
                }
            }
        return instance;
    }

    /**
     * The returned dialog is already showing and can't be closed by touching outside it. A type
     * that matches no branch, such as null, returns null and shows nothing.
     */
    public Dialog createDialog(Context context, DialogType type) {
        Dialog dialog = null;

        if (type == DialogType.NewRateUsDialog) {
            dialog = new RateUsDialog(context, R.style.dialog_rate_us);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (type == DialogType.NewRateUsImproveDialog) {
            dialog = new RateUsFeedbackDialog(context, R.style.dialog_rate_us);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (type == DialogType.NewRateUsRecognitionDialog) {
            dialog = new RateUsRecognitionDialog(context, R.style.dialog_rate_us);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        return dialog;
    }

    public enum DialogType {
        NewRateUsDialog, NewRateUsImproveDialog, NewRateUsRecognitionDialog
    }
}
