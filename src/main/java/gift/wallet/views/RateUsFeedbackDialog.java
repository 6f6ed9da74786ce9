/*
 * Shows a two-choice dialog built from the new_dialog_rate_us_improve layout; onCreate sends taps
 * on both text buttons to this dialog's own onClick, which tells them apart by view id. The later
 * button only closes the dialog, while the feedback button first calls
 * EmailUtils.sendIfunErrorEmail with the dialog's context and a null second argument, then closes
 * it.
 */
package gift.wallet.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.device.EmailUtils;
import gift.wallet.views.ads.BaseDialog;

public class RateUsFeedbackDialog extends BaseDialog implements View.OnClickListener{

    private TextView laterButton = null;
    private TextView feedbackButton = null;

    public RateUsFeedbackDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.dialog_rate_us_improve_later) {
            dismiss();
        } else if (id == R.id.dialog_rate_us_improve_feedback) {
            EmailUtils.sendIfunErrorEmail(getContext(), null);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_rate_us_improve);
        laterButton = (TextView)findViewById(R.id.dialog_rate_us_improve_later);
        feedbackButton = (TextView)findViewById(R.id.dialog_rate_us_improve_feedback);
        laterButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }
}
