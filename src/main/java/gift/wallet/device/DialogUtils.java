/*
 * Shows a titled error dialog for a failed server request. Its positive button either retries
 * through the given callback or just closes the dialog. For most API errors a second button opens
 * a prefilled support email through EmailUtils.
 */
package gift.wallet.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;

import gift.wallet.R;
import gift.wallet.callback.RetryCallback;
import gift.wallet.modules.ifunapi.IfunApiError;

public class DialogUtils {
    public static AlertDialog showErrorDialog(final Context context, final IfunApiError ifunApiError, final RetryCallback retryCallback) {
        // Without a context nothing is built and null is returned, so callers must handle a null
        // dialog.
        if (context == null) {
            return null;
        }
        String cancelText = context.getString(R.string.cancel);
        // With no retry callback the positive button is labelled cancel and a click only closes
        // the dialog; otherwise it is labelled retry and calls onRetry.
        String retryText = cancelText;
        if (retryCallback != null) {
            retryText = context.getString(R.string.retry);
        }
        Builder dialogBuilder = new Builder(context);
        dialogBuilder.setTitle(R.string.ifun_request_error);
        // ifunApiError must be non-null here; its user message becomes the dialog text.
        dialogBuilder.setMessage(ifunApiError.getUserMessage());
        dialogBuilder.setPositiveButton(retryText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (retryCallback != null) {
                    retryCallback.onRetry();
                }
            }
        });
        // Error codes in the special set get no contact-us button; every other code lets the user
        // email support with the error details.
        if (!IfunApiError.SPECIAL_ERROR_CODES.contains(ifunApiError.getErrorCode())) {
            dialogBuilder.setNegativeButton(R.string.dialog_failed_contact_us, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EmailUtils.sendIfunErrorEmail(context, ifunApiError);
                }
            });
        }
        AlertDialog dialog = dialogBuilder.create();
        // If showing throws, the exception is swallowed and the dialog is returned unshown.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * Same dialog for a plain message; this overload never offers the contact-us button.
     */
    public static AlertDialog showErrorDialog(Context context, String message, final RetryCallback retryCallback) {
        if (context == null) {
            return null;
        }
        String cancelText = context.getString(R.string.cancel);
        String retryText = cancelText;
        if (retryCallback != null) {
            retryText = context.getString(R.string.retry);
        }
        Builder dialogBuilder = new Builder(context);
        dialogBuilder.setTitle(R.string.ifun_request_error);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(retryText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (retryCallback != null) {
                    retryCallback.onRetry();
                }
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }
}
