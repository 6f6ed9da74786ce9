/*
 * Lets the user confirm the address a gift card is sent to, and then orders that card from the
 * server. The card arrives serialized in the launching intent. onRefreshed draws the card from it
 * and prefills the address from preferences, using the PayPal address when the card type contains
 * "paypal". The order button checks the email fields first. It then either verifies the phone at
 * once or launches the Account Kit login activity first, and the verified country code and number
 * are passed to placeOrder. The fields email, confirmEmail and isPaypal are written by onRefreshed
 * and the email dialog and are read by onClick and placeOrder.
 */
package gift.wallet.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.y;
import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.device.DialogUtils;
import gift.wallet.device.EmailValidator;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.entity.user.SimpleUserInfo;
import gift.wallet.modules.ifunapi.response.RedeemResponse;
import gift.wallet.modules.ifunapi.response.UpdateUserResponse;
import gift.wallet.modules.offerwall3.AdMobBanner;
import gift.wallet.modules.result.Spacer;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.holders.GiftCard;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Order screen for one gift card taken from the intent. The order button first checks the phone,
 * then updates the user's email and phone, and then calls redeemCard for the card.
 */
public class OrderGiftActivity extends BaseActivity implements View.OnClickListener{

    private TextView cardNameTv;
    private Button emailInputBtn;
    private Button orderBtn;
    private LinearLayout orderCardLayout;
    private TextView deliverTv;
    private TextView workTv;
    private TextView tosTv;
    private TextView sendMessageTv;

    /**
     * email holds the prefilled or typed address. confirmEmail stays null until the dialog's OK
     * button is pressed, so a prefilled email passes the order check with no confirmation at all.
     */
    private String email;
    private String confirmEmail;
    /**
     * Set once in onRefreshed. placeOrder uses it to choose which of the user's two addresses the
     * typed email replaces, and which one is saved back from the update response.
     */
    private boolean isPaypal = false;
    private boolean isProcessing = false;

    private GiftCard giftCard;
    /**
     * Copied from the card in onRefreshed. showEmailDialog reads it to choose PayPal or plain
     * email wording, so a card must be loaded before that dialog opens.
     */
    private String giftCardType;
    private ImageView giftCardIv;
    private TextView giftCardTv;
    private Button giftCardBtn;
    private RelativeLayout giftCardBg;
    private View giftCardTipMask;
    private ImageView giftCardTipIv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordergift);
        // The hooks are called by hand in this order because onDataReady looks up the views that
        // onRefreshed then fills and attaches listeners to; in the other order those fields would
        // still be null.
        onActivityReady();
        onDataReady();
        onRefreshed();
        loadAdBanner();
        Analytics.logEvent("order_gift", "action", "show");
    }

    @Override
    protected void setupViews() {
        toolbar.setBackVisible(true);
        toolbar.setTitleRes(R.string.order_gift_title);
    }

    @Override
    protected void onActivityReady() {
        super.onActivityReady();
    }

    @Override
    protected void onDataReady() {
        super.onDataReady();
        cardNameTv = (TextView) findViewById(R.id.order_gift_card_name_tv);
        sendMessageTv = (TextView) findViewById(R.id.order_gift_card_send_message_tv);
        tosTv = (TextView) findViewById(R.id.order_gift_card_tos);
        emailInputBtn = (Button) findViewById(R.id.order_gift_card_email_input_btn);
        orderBtn = (Button) findViewById(R.id.order_gift_card_order_btn);
        orderCardLayout = (LinearLayout) findViewById(R.id.order_card_ll);
        deliverTv = (TextView) findViewById(R.id.order_deliver_tv);
        workTv = (TextView) findViewById(R.id.order_work_tv);

        // The card layout is inflated on its own and added to orderCardLayout. Its tip image,
        // button, icon and title are found on the inflated view. The background and tip mask are
        // looked up through the activity's view tree, which holds the card only after addView has
        // run.
        final View view = View.inflate(this, R.layout.layout_gift_card, null);
        giftCardTipIv = (ImageView) view.findViewById(R.id.fragment_reward_gift_card_tip_iv);
        // The drawable is wrapped and mutated before tinting, so the tint changes only this copy
        // and not the state shared with other uses of card_top_bar.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.card_top_bar)).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.ordergift_iv));
        giftCardTipIv.setImageDrawable(drawable);

        orderCardLayout.addView(view);
        giftCardBtn = (Button) view.findViewById(R.id.fragment_reward_gift_card_btn);
        giftCardIv = (ImageView) view.findViewById(R.id.fragment_reward_gift_card_iv);
        giftCardTv = (TextView) view.findViewById(R.id.fragment_reward_gift_card_tv);
        giftCardBg = (RelativeLayout) findViewById(R.id.fragment_reward_gift_card_bg);
        giftCardTipMask = findViewById(R.id.fragment_reward_gift_card_tip_mask);
    }

    @Override
    protected void onRefreshed() {
        super.onRefreshed();

        tosTv.setOnClickListener(this);
        emailInputBtn.setOnClickListener(this);
        orderBtn.setOnClickListener(this);

        loadCachedOffer();

        // The number inside each message is enlarged. indexOf finds "24" or "100" and the span
        // covers that many characters. For example, "24" at index 10 gives a span from 10 to 12,
        // drawn at 96 pixels.
        String deliverText = getString(R.string.order_deliver_message);
        int deliverS = deliverText.indexOf("24");
        int deliverE = deliverS + 2;

        String workText = getString(R.string.order_works_message);
        int workS = workText.indexOf("100");
        int workE = workS + "100".length();

        // appendSizedText appends to the view, so each run of onRefreshed adds one more copy of
        // each message.
        appendSizedText(deliverText, deliverTv, deliverS, deliverE, 96);
        appendSizedText(workText, workTv, workS, workE, 96);

        // The card comes from the KEY_GIFTCARD_LIST_BEAN extra. Without it, giftCard stays null
        // and the card view stays empty.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            giftCard = (GiftCard) intent.getSerializableExtra("KEY_GIFTCARD_LIST_BEAN");
            if (giftCard != null) {
                giftCardType = giftCard.type;
                giftCardTv.setText(giftCard.title);
                // Color.parseColor throws IllegalArgumentException for text that is not a color,
                // so the card's color fields must hold strings such as "#RRGGBB".
                giftCardTv.setTextColor(Color.parseColor(giftCard.textColor));
                giftCardIv.setImageResource(giftCard.iconResId);
                giftCardBtn.setText(giftCard.buttonText);
                cardNameTv.setText(giftCard.title);
                giftCardBg.setBackgroundColor(Color.parseColor(giftCard.backgroundColor));
                giftCardTipMask.setBackgroundColor(Color.parseColor(giftCard.maskColor));

                // A stored address that contains "wallet.gift" is not prefilled. email then stays
                // null, and the order button opens the email dialog before anything else.
                if (giftCard.type.toLowerCase().contains("paypal")) {
                    String paypalEmail = UserPreferences.getInstance().getPaypalEmail();
                    if (paypalEmail != null && !paypalEmail.contains("wallet.gift")) {
                        emailInputBtn.setText(paypalEmail);
                        email = paypalEmail;
                    }
                    // The shared send message is filled with the PayPal email label or the plain
                    // email label, matching the branch taken.
                    sendMessageTv.setText(getString(R.string.order_send_message, getString(R.string.paypal_email)));
                    isPaypal = true;
                } else {
                    String userEmail = UserPreferences.getInstance().getEmail();
                    if (userEmail != null && !userEmail.contains("wallet.gift")) {
                        emailInputBtn.setText(userEmail);
                        email = userEmail;
                    }
                    sendMessageTv.setText(getString(R.string.order_send_message, getString(R.string.email)));
                }
            }
        }
    }

    @Override
    protected void closeScreen() {
        super.closeScreen();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_gift_card_email_input_btn:
                showEmailDialog(true, false);
                break;
            case R.id.order_gift_card_tos:
                startActivity(new Intent(this, TosActivity.class));
                break;
            // Ordering needs a valid email that also matches the confirmation whenever one was
            // typed. Otherwise the email dialog opens again and the phone step does not start.
            case R.id.order_gift_card_order_btn:
                if (email == null || !EmailValidator.isValid(email)
                        || (confirmEmail != null && !email.equals(confirmEmail))) {
                    showEmailDialog(true, false);
                    break;
                }
                // When a token exists, its e() value, less 86400 if it is larger than that, is the
                // allowed age in seconds counted from the time c() returns. For example, e() =
                // 90000 gives 3600, so a c() time 3600 or more seconds old sends the user through
                // login again, and a younger one goes straight to phone verification.
                AccessToken accessToken = com.facebook.accountkit.a_2.d();
                if (accessToken != null) {
                    long time = accessToken.c().getTime();
                    long influence = accessToken.e();
                    if (influence > 86400) {
                        influence -= 86400;
                    }
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - time) / 1000 >= influence) {
                        Analytics.logEvent("bind_phone", "access_token", "invalid");
                        startAccountKitLogin(y.PHONE);
                    } else {
                        Analytics.logEvent("bind_phone", "access_token", "valid");
                        startPhoneVerification();
                    }
                } else {
                    // With no token the user logs in first, and onActivityResult continues the
                    // order with startPhoneVerification.
                    startAccountKitLogin(y.PHONE);
                }
                break;
        }
    }

    private void showEmailDialog(boolean usePerferences, boolean usePrevious) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_email, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final EditText emailInput = (EditText) dialogView.findViewById(R.id.dialog_email_input);
        final EditText confirmInput = (EditText) dialogView.findViewById(R.id.dialog_email_confirm);
        String previousEmail = null;
        if (giftCardType.toLowerCase().contains("paypal")) {
            dialogView.findViewById(R.id.dialog_email_tips_tv).setVisibility(View.GONE);
            builder.setTitle(R.string.dialog_input_paypal_email_title);
            emailInput.setHint(R.string.input_paypal_email_hint);
            previousEmail = UserPreferences.getInstance().getPaypalEmail();
        } else {
            emailInput.setHint(R.string.input_email_hint);
            previousEmail = UserPreferences.getInstance().getEmail();
        }

        if (usePerferences && (previousEmail != null && !previousEmail.contains("@wallet.gift"))) {
            emailInput.setText(previousEmail);
            confirmInput.setText(previousEmail);
        }

        if (usePrevious) {
            emailInput.setText(email);
            confirmInput.setText(confirmEmail);
        }

        // Both values are saved to the fields before they are checked, so even a rejected entry
        // becomes what the order button checks and what the error path shows again. A bad format
        // or a mismatch goes through showMessageDialog, and only a valid matching pair updates the
        // button text.
        builder.setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                email = emailInput.getText().toString();
                confirmEmail = confirmInput.getText().toString();
                if (!EmailValidator.isValid(email) || !EmailValidator.isValid(confirmEmail)) {
                    Analytics.logEvent("order_gift", "input_email", "incorrect_email");
                    showMessageDialog(getString(R.string.wrong_format_email));
                    di.dismiss();
                    return;
                }

                if (!email.equals(confirmEmail)) {
                    Analytics.logEvent("order_gift", "input_email", "email_not_match");
                    showMessageDialog(getString(R.string.input_email_not_match));
                } else {
                    Analytics.logEvent("order_gift", "input_email", "okay");
                    emailInputBtn.setText(email);
                }
            }
        });
        builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The only button reopens the email dialog with the previous entries and no prefill from
     * preferences. The user stays in this loop until a valid matching pair is entered or the
     * dialog is cancelled.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        showEmailDialog(false, true);
                    }
                });
        if (message != null) {
            builder.setMessage(message);
        }
        builder.show();

    }

    /**
     * Colors the first "TOS" in the terms text with colorPrimary and appends it to tosTv, whose
     * click opens TosActivity.
     */
    private void loadCachedOffer() {
        String tosText = getString(R.string.tos_tv);
        int start = tosText.indexOf("TOS");
        int end = start + "TOS".length();

        SpannableString tos = new SpannableString(tosText);
        tos.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        tosTv.append(tos);
    }

    /**
     * startIdx and endIdx must lie inside text with startIdx no greater than endIdx, because
     * setSpan throws otherwise. size is in pixels for this AbsoluteSizeSpan constructor.
     */
    private void appendSizedText(String text, TextView view, int startIdx, int endIdx, int size) {
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(
                new AbsoluteSizeSpan(size),
                startIdx,
                endIdx,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        view.append(spanString);
    }

    /**
     * Only the field matching isPaypal is replaced by the typed address; the other is resent from
     * preferences. One progress dialog spans both chained calls, updateUser and then redeemCard.
     */
    private void placeOrder(final String countryCode, final String phoneNumber) {

        // The same userId identifies the user in both server calls.
        final String userId = UserPreferences.getInstance().getUserId();
        String emailAddr = UserPreferences.getInstance().getEmail();
        String paypalEmail = UserPreferences.getInstance().getPaypalEmail();
        if (isPaypal) {
            paypalEmail = email;
        } else {
            emailAddr = email;
        }
        final SimpleUserInfo userInfo = new SimpleUserInfo(emailAddr, paypalEmail, phoneNumber, countryCode);

        // The dialog is shown only while the activity is alive, because showing a window on a
        // finishing or destroyed activity fails. isDestroyed exists only from API 17
        // (JELLY_BEAN_MR1), so older devices check isFinishing alone.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        if (!isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    progressDialog.show();
                }
            } else {
                progressDialog.show();
            }
        }

        Analytics.logEvent("order_gift", "action", "order");
        UserApiClient.getInstance().updateUser(userId, userInfo, new ApiCallback<UpdateUserResponse>() {
            @Override
            public void onSuccess(UpdateUserResponse updateUserResponse, ApiCall apiCall) {
                // Only when a user comes back is the returned address saved for this card type and
                // the redeem call made, using the card's itemId and country.
                if (updateUserResponse != null && updateUserResponse.user != null) {
                    if (isPaypal) {
                        UserPreferences.getInstance().setPaypalEmail(updateUserResponse.user.paypalEmal);
                    } else {
                        UserPreferences.getInstance().setEmail(updateUserResponse.user.email);
                    }
                    UserApiClient.getInstance().redeemCard(userId, giftCard.itemId, giftCard.country, new ApiCallback<RedeemResponse>() {
                        @Override
                        public void onSuccess(RedeemResponse redeemResponse, ApiCall apiCall) {
                            dismissProgress(progressDialog);
                            // The new coin balance is stored, and a Spacer event is posted on the
                            // default EventBus so any subscriber registered for it is told.
                            UserPreferences.getInstance().setCoins(redeemResponse.user.coins);
                            EventBus.getDefault().post(new Spacer());
                            new AlertDialog.Builder(OrderGiftActivity.this).setMessage(R.string.order_succ_message)
                                    .setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {

                                        }
                                    }).show();
                            Analytics.logEvent("order_gift", "result", "succ", "title", giftCard.title, "country", giftCard.country);
                        }

                        @Override
                        public void onError(IfunApiError ifunApiError, ApiCall apiCall) {
                            // The server message is always logged. The progress dialog and error
                            // dialogs are touched only if the activity is not finishing.
                            Analytics.logEvent("order_gift", "result", ifunApiError.getServerMessage());
                            if (!isFinishing()) {
                                dismissProgress(progressDialog);

                                // Error code 627 shows the server's user message in a titled
                                // dialog. Any other code goes to DialogUtils.showErrorDialog.
                                if (ifunApiError.getErrorCode() == 627) {
                                    new android.support.v7.app.AlertDialog.Builder(OrderGiftActivity.this)
                                            .setTitle(R.string.ifun_request_error)
                                            .setMessage(ifunApiError.getUserMessage())
                                            .setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();
                                } else {
                                    DialogUtils.showErrorDialog(OrderGiftActivity.this, ifunApiError, null);
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(IfunApiError ifunApiError, ApiCall apiCall) {
                // If the user update fails, the progress dialog is closed, an error is shown and
                // the redeem call is never made.
                Analytics.logEvent("order_gift", "result", ifunApiError.getServerMessage());

                dismissProgress(progressDialog);
                DialogUtils.showErrorDialog(OrderGiftActivity.this, ifunApiError, null);
            }
        });
    }

    /**
     * The banner goes into the admob_order_gift_page_tail container at the foot of the page.
     */
    private void loadAdBanner() {
        AdMobBanner
                .createBanner(this, (LinearLayout) findViewById(R.id.admob_order_gift_page_tail));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, under the same page name.
        MobclickAgent.onPageStart("OrderGiftActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderGiftActivity");
        MobclickAgent.onPause(this);
    }

    private void startPhoneVerification() {
        // The Account callback takes the account's PhoneNumber and passes a() and b() to
        // placeOrder as its countryCode and phoneNumber. The error callback logs the code from
        // a(), shows the error from c(), and places no order.
        com.facebook.accountkit.a_2.a(new com.facebook.accountkit.b_2<Account>() {
            @Override
            public void a(Account account) {
                PhoneNumber phoneNumber = account.a();
                com.orhanobut.logger.Logger.t("dev").d((Object) ("phone: " + phoneNumber.toString() + ",,," + phoneNumber.c()));
                Analytics.logEvent("bind_phone", "bind_phone", "suceess");
                placeOrder(phoneNumber.a(), phoneNumber.b());
            }

            @Override
            public void a(AccountKitError accountKitError) {
                Analytics.logEvent("bind_phone", "bind_phone", "failed");
                Analytics.logEvent("bind_phone", "bind_phone_error_code", String.valueOf(accountKitError.a()));

                DialogUtils.showErrorDialog(OrderGiftActivity.this, accountKitError.c(), null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for APP_REQUEST_CODE, the code startAccountKitLogin uses, are handled. The
        // parsed result is ignored when it is null or c() is true. It shows an error when b() is
        // set, and it continues to startPhoneVerification only when a() is non-null, which resumes
        // the order where onClick left off.
        if (requestCode == OrderGiftActivity.APP_REQUEST_CODE) {
            AccountKitLoginResult loginResult = com.facebook.accountkit.a_2.a(data);
            if (loginResult == null || loginResult.c()) {
                // do nothing
            } else if (loginResult.b() != null) {
                DialogUtils.showErrorDialog(this, loginResult.b().c(), null);
            } else {
                if (loginResult.a() == null) {
                    // do nothing
                } else {
                    startPhoneVerification();
                }
            }
        }
    }

    /**
     * A step that is put off until a permission is settled, or runs at once when none is needed.
     */
    private interface PermissionCallback {
        void proceed();
    }

    /**
     * Maps each permission request code to the step waiting on it. An entry is removed when the
     * rationale dialog is declined or when the result arrives, so each step runs at most once.
     * Codes start at 4000 and go up by one per request, so requests get distinct codes that stay
     * apart from APP_REQUEST_CODE.
     */
    private final Map<Integer, PermissionCallback> pendingCallbacks = new HashMap<>();
    private int permissionRequestCode = 4000;

    /**
     * Builds the login intent for loginType with a TOKEN response. The base callback launches it
     * for a result. For PHONE, when configuration.h() is true, the launch is wrapped so that
     * READ_PHONE_STATE is requested first; startLogin keeps the original launcher.
     */
    private void startAccountKitLogin(y loginType) {
        final Intent intent = new Intent(this, AccountKitActivity.class);

        final AccountKitConfiguration configuration =
                new AccountKitConfiguration.a_2(loginType, AccountKitActivity.a_2.TOKEN).a();
        intent.putExtra(
                AccountKitActivity.a,
                configuration
        );

        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void proceed() {
                final int requestCode = OrderGiftActivity.APP_REQUEST_CODE;
                startActivityForResult(intent, requestCode);
            }
        };

        switch (loginType) {
            case PHONE:
                if (configuration.h()) {
                    final PermissionCallback startLogin = callback;
                    callback = new PermissionCallback() {
                        @Override
                        public void proceed() {
                            requestPermissionIfNeeded(
                                    android.Manifest.permission.READ_PHONE_STATE,
                                    R.string.permissions_read_phone_state_title,
                                    R.string.permissions_read_phone_state_message,
                                    startLogin
                            );
                        }
                    };
                }
            default:
        }

        // Runs either the direct launch or the launch guarded by the permission request.
        callback.proceed();
    }

    private void requestPermissionIfNeeded(
            final String permission,
            @StringRes final int titleResId,
            @StringRes final int messageResId,
            final PermissionCallback callback) {
        // Below API 23 permissions are granted at install time, so the step runs at once. From API
        // 23 on, the runtime check decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.proceed();
            }
        } else {
            requestPermission(permission, titleResId, messageResId, callback);
        }
    }

    @TargetApi(23)
    private void requestPermission(
            final String permission,
            @StringRes final int titleResId,
            @StringRes final int messageResId,
            final PermissionCallback callback
    ) {
        // If the permission is already granted, the step runs at once. Otherwise it is stored
        // under a fresh code. When the system asks for a rationale, a dialog explains it first:
        // yes requests the permission and no drops the step, so login never starts.
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.proceed();
            }
        } else {
            final int requestCode = permissionRequestCode;
            permissionRequestCode++;
            pendingCallbacks.put(requestCode, callback);
            if (shouldShowRequestPermissionRationale(permission)) {
                new AlertDialog.Builder(this)
                        .setTitle(titleResId)
                        .setMessage(messageResId)
                        .setPositiveButton(
                                android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[] { permission }, requestCode);
                                    }
                                }
                        )
                        .setNegativeButton(
                                android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        pendingCallbacks.remove(requestCode);
                                    }
                                }
                        )
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                requestPermissions(new String[] { permission }, requestCode);
            }
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        // The stored step is removed whatever the result. It runs only if the first result is a
        // grant; a denial or an empty result drops it.
        final PermissionCallback callback = pendingCallbacks.remove(requestCode);
        if (callback != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.proceed();
            }
        }
    }

    private void dismissProgress(ProgressDialog progressDialog) {
        // Uses the same liveness check as showing the dialog in placeOrder.
        if (!isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Request code for the login activity, matched in onActivityResult.
     */
    private static final int APP_REQUEST_CODE = 1;

}
