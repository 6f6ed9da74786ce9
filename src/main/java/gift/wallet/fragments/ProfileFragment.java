/*
 * Builds the settings screen from the preference XML and wires each entry to an action: store
 * listing, support email, terms pages, cache clearing and two NewsActivity screens. The email and
 * PayPal fields take their starting summaries from the user info held by UserPreferences. An edit
 * to either field is validated, written to UserPreferences, shown as the summary and then sent to
 * the server through UserApiClient.updateUser together with the other stored address. Invalid
 * input brings up a dialog that reopens the field, and onResume and onPause report the page to the
 * analytics agent.
 */
package gift.wallet.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.activities.NewsActivity;
import gift.wallet.device.EmailUtils;
import gift.wallet.device.EmailValidator;
import gift.wallet.modules.device.CacheCleaner;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;
import gift.wallet.modules.ifunapi.entity.user.SimpleUserInfo;
import gift.wallet.modules.ifunapi.response.UpdateUserResponse;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.modules.ifunapi.ApiCall;

public class ProfileFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before every findPreference call below, because it inflates the hierarchy those
        // keys are looked up in; a key absent from the XML would make findPreference return null.
        setPreferencesFromResource(R.xml.preference, rootKey);

        findPreference("pref_rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The market scheme opens the store app directly; when no activity handles it,
                // startActivity throws ActivityNotFoundException and the same listing is opened as
                // a web page instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.rewards")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.rewards")));
                }
                // Returning false leaves the click unconsumed, so the preference's default click
                // handling still runs after this listener; the other click listeners return false
                // the same way.
                return false;
            }
        });

        findPreference("pref_contact_us").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                EmailUtils.sendIfunErrorEmail(getContext(), null);
                return false;
            }
        });

        findPreference("pref_tos").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://rewards.example/tos")));
                return false;
            }
        });

        findPreference("pref_privacy").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://rewards.example/tos")));
                return false;
            }
        });

        // The About entry gets an empty summary in place of any summary set in the XML.
        findPreference("pref_about").setSummary("");

        // This one snapshot of the stored user info supplies the user id summary and the starting
        // email and PayPal values; later edits read UserPreferences again rather than this object.
        final FullyUserInfo userInfo = UserPreferences.getInstance().getUserInfo();
        findPreference("pref_user_id").setSummary(userInfo.userId);

        final String email = userInfo.email;
        final String paypalEmail = userInfo.paypalEmal;

        final EditTextPreference emailpref = (EditTextPreference) findPreference("pref_email");
        // The stored address becomes the summary only when it is present and does not contain the
        // domain string tested here; otherwise the summary from the XML stays.
        if (email != null && !email.contains("rewards.example")) {
            emailpref.setSummary((CharSequence) email);
        }
        emailpref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A null value is refused without storing anything or showing the error dialog.
                if (newValue == null) {
                    return false;
                }

                // This local shadows the email captured at setup; only the newly entered value is
                // used from here on.
                String email = (String)newValue;
                if (EmailValidator.isValid(email)) {
                    // Local storage and the summary are updated before the request is sent, and
                    // the request's result does not change them afterwards.
                    UserPreferences.getInstance().setEmail(email);
                    preference.setSummary(email);

                    // The update carries both addresses, the new email and the PayPal email
                    // currently in UserPreferences, so the server receives the pair rather than a
                    // single field.
                    SimpleUserInfo sui = new SimpleUserInfo(email, UserPreferences.getInstance().getPaypalEmail());
                    UserApiClient.getInstance().updateUser(
                            UserPreferences.getInstance().getUserId(),
                            sui, new ApiCallback<UpdateUserResponse>() {
                                @Override
                                public void onSuccess(UpdateUserResponse response, ApiCall call) {

                                }

                                @Override
                                public void onError(IfunApiError e, ApiCall call) {

                                }
                            });
                }
                else {
                    // The cast holds because this listener is only attached to the
                    // EditTextPreference found above; the dialog lets the user try that field
                    // again.
                    showWrongEmailDialog((EditTextPreference)preference);
                }
                // Returning false rejects the change for the preference itself, so its own
                // persisted value is not written; UserPreferences keeps the stored address
                // instead.
                return false;
            }
        });

        final EditTextPreference paypalpref = (EditTextPreference) findPreference("pref_paypal");
        if (paypalEmail != null && !paypalEmail.contains("rewards.example")) {
            paypalpref.setSummary((CharSequence) paypalEmail);
        }
        paypalpref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (newValue == null) {
                    return false;
                }

                String paypalEmail = (String)newValue;
                if (EmailValidator.isValid(paypalEmail)) {
                    UserPreferences.getInstance().setPaypalEmail(paypalEmail);
                    preference.setSummary(paypalEmail);

                    // Same flow as the email field: the stored email is paired with the new PayPal
                    // address for the update.
                    SimpleUserInfo sui = new SimpleUserInfo(UserPreferences.getInstance().getEmail(), paypalEmail);
                    UserApiClient.getInstance().updateUser(
                            UserPreferences.getInstance().getUserId(),
                            sui, new ApiCallback<UpdateUserResponse>() {
                                @Override
                                public void onSuccess(UpdateUserResponse response, ApiCall call) {

                                }

                                @Override
                                public void onError(IfunApiError e, ApiCall call) {

                                }
                            });
                }
                else {
                    showWrongEmailDialog((EditTextPreference)preference);
                }
                return false;
            }
        });

        findPreference("pref_clear_cache").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                CacheCleaner.clearCaches(getContext());
                return false;
            }
        });

        findPreference("pref_balance_id").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // getActivity() is null while the fragment is detached, and then the click does
                // nothing.
                if(null != getActivity()) {
                    Intent intent = new Intent(getActivity(), NewsActivity.class);
                    // The selectedItemPos extra tells NewsActivity which item to open: 0 from this
                    // entry, 1 from the rewards entry below.
                    intent.putExtra("selectedItemPos", 0);
                    startActivity(intent);
                }
                return false;
            }
        });

        findPreference("pref_rewards_id").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if(null != getActivity()) {
                    Intent intent = new Intent(getActivity(), NewsActivity.class);
                    intent.putExtra("selectedItemPos", 1);
                    startActivity(intent);
                }

                return false;
            }
        });
    }

    /**
     * Shows the invalid-format message; without a context, as when the fragment is detached,
     * nothing is shown.
     */
    private void showWrongEmailDialog(final EditTextPreference preference) {
        if (getContext() == null) {
            return;
        }

        new AlertDialog.Builder(getContext())
                .setMessage(R.string.wrong_format_email)
                .setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // performClick reopens the same edit dialog so the user can correct the
                        // address.
                        preference.performClick();
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // reported as one page.
        MobclickAgent.onPageStart("ProfileFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProfileFragment");
    }
}
