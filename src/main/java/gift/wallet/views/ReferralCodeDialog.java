/*
 * Asks the user for a referral code, submits it with the current user id and shows the bonus it
 * earns. The OK button logs an analytics event and calls submitCode. On success its callback
 * closes this dialog, refreshes the coins and shows a RewardsDialog when the response carries
 * them; on error it shows an error dialog. Skipping, and closing the rewards dialog, both open
 * GuideActivity while AppPreferences says the guide hasn't been shown.
 */
package gift.wallet.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.activities.GuideActivity;
import gift.wallet.device.DialogUtils;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.response.BonusResponse;
import gift.wallet.modules.result.Spacer;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.bonus.RewardsDialog;
import gift.wallet.views.ads.BaseDialog;

import gift.wallet.modules.ifunapi.ApiCall;

public class ReferralCodeDialog extends BaseDialog {
    private Activity activity;
    private AppCompatEditText codeEditText;
    private Button okButton;
    private Button cancelButton;

    public ReferralCodeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The title feature is requested in the constructor, before onCreate calls setContentView,
        // because Android only accepts window features before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_referral_code);

        codeEditText = (AppCompatEditText) findViewById(R.id.dialog_input_referral_code_edittext);
        okButton = (Button) findViewById(R.id.dialog_input_referral_ok_btn);
        cancelButton = (Button) findViewById(R.id.dialog_input_referral_cancel_btn);
        // Replaces any existing filters with AllCaps, so typed letters are upper-cased before they
        // are submitted.
        codeEditText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("input_referral", "action", "click_ok");
                submitCode();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("input_referral", "action", "click_skip");
                dismiss();

                // The guide opens only while isGuideShown is false; otherwise skipping just closes
                // the dialog.
                if (!AppPreferences.getInstance().isGuideShown()) {
                    openGuide();
                }
            }
        });
    }

    private void submitCode() {
        // The code is sent as typed, without trimming, and an empty string is submitted as well.
        String code = codeEditText.getText().toString();
        // The progress dialog is hidden in both callbacks rather than dismissed.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        UserApiClient.getInstance().submitInviteBonus(UserPreferences.getInstance().getUserId(), code,
                new ApiCallback<BonusResponse>() {

                    @Override
                    public void onSuccess(BonusResponse result, ApiCall apiCall) {
                        Analytics.logEvent("input_referral", "result", "succ");
                        // This dialog closes before any rewards dialog appears; the progress
                        // dialog is only hidden.
                        dismiss();
                        progressDialog.hide();

                        // Coins are updated and the Spacer event is posted only when the response
                        // includes user info.
                        if (result.fullyUserInfo != null) {
                            UserPreferences.getInstance().setCoins(result.fullyUserInfo.coins);
                            EventBus.getDefault().post(new Spacer());
                        }

                        // Only the first balance record's change is shown. When there are no
                        // records, no rewards dialog appears and the guide isn't opened on this
                        // path.
                        if (result.balanceRecords != null && result.balanceRecords.size() > 0) {
                            int change = result.balanceRecords.get(0).change;
                            RewardsDialog rewardsDialog = new RewardsDialog(getContext(), change,
                                    getContext().getString(R.string.dialog_input_referral_code_bonus_got));
                            // The guide check runs whenever the rewards dialog is dismissed,
                            // whatever closed it.
                            rewardsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (!AppPreferences.getInstance().isGuideShown()) {
                                        openGuide();
                                    }
                                }
                            });
                            rewardsDialog.show();
                            rewardsDialog.scheduleDismiss();
                        }
                    }

                    @Override
                    public void onError(IfunApiError error, ApiCall apiCall) {
                        Analytics.logEvent("input_referral", "result", "fail");
                        // On failure this dialog stays open, so another code can be entered.
                        progressDialog.hide();

                        // Code 605 is rewritten to 12309 before the error dialog is shown, so
                        // showErrorDialog handles it as 12309.
                        if (error.getErrorCode() == 605) {
                            error.setErrorCode(12309);
                        }
                        DialogUtils.showErrorDialog(getContext(), error, null);
                    }
                });

    }

    private void openGuide() {
        Intent intent = new Intent(getContext(), GuideActivity.class);
        getContext().startActivity(intent);
    }
}
