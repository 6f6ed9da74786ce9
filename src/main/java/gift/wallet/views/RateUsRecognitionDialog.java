package gift.wallet.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.views.ads.BaseDialog;

import java.util.Calendar;

/**
 * Shown after five stars: the rate button opens this app's store page and records the time, which
 * RateUsManager.claimRateBonus later reads to pay the rate bonus.
 */
public class RateUsRecognitionDialog extends BaseDialog implements View.OnClickListener {

    private TextView laterButton = null;
    private TextView rateButton = null;

    public RateUsRecognitionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_rate_us_recognition);
        laterButton = (TextView) findViewById(R.id.dialog_rate_us_recognition_later);
        rateButton = (TextView) findViewById(R.id.dialog_rate_us_recognition_rate);
        laterButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.dialog_rate_us_recognition_rate) {
            AppPreferences.getInstance().setRateBonusStartTime(Calendar.getInstance().getTimeInMillis());
            openStore(getContext());
        }
        dismiss();
    }

    private static void openStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
