package gift.wallet.views.ads;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while an offer wall or a reward request is loading.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
