/*
 * Starts a share for a chosen target and handles its result. A result for one of five known
 * targets is turned into an app label, which is sent lower-cased to the user API as a share_bonus
 * request. On success the granted coins are shown, the stored balance updated, the target's follow
 * offer disabled and a Spacer event posted on EventBus. Separately, a Token event carrying a
 * success or failure message is posted right after the request is sent.
 */
package gift.wallet.rewardgoalgallery.binder;

import android.content.Context;
import android.widget.Toast;

import gift.wallet.R;
import gift.wallet.callback.ShareListener;
import gift.wallet.modules.result.Spacer;
import gift.wallet.modules.result.Token;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.response.BonusResponse;
import gift.wallet.modules.social.share.ShareManager;
import gift.wallet.modules.user.SocialOffersPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.modules.ifunapi.ApiCall;

public class ShareHandler extends RewardBase implements ShareListener {
    public ShareHandler(Context context) {
        super(context);
    }

    public void share(ShareManager.ShareTarget target) {
        // This object receives onShareResult when the share finishes.
        ShareManager.startShareActivity(target, this);
    }

    @Override
    public void onShareResult(boolean b, final ShareManager.ShareTarget target) {
        String app = null;
        switch (target) {
            case SHARE_TO_FACEBOOK:
                app = this.context.getString(R.string.invite_share_facebook);
                break;
            case SHARE_TO_TWITTER:
                app = this.context.getString(R.string.invite_share_twitter);
                break;
            case SHARE_TO_INSTAGRAM:
                app = this.context.getString(R.string.invite_share_instagram);
                break;
            case SHARE_TO_GOOGLE_PLUS:
                app = this.context.getString(R.string.invite_share_googleplus2);
                break;
            case SHARE_TO_REDDIT:
                app = this.context.getString(R.string.invite_share_reddit);
                break;
            default:
                // Any other target returns with no request and no event.
                return;
        }
        if (app != null) {
            // A final copy so the callback can name the app in its toast.
            final String label = app;
            // The request is sent for every mapped target, before and regardless of the share
            // outcome b.
            UserApiClient.getInstance().submitSocialFollow(

                    UserPreferences.getInstance().getUserId(),
                    app.toLowerCase(),
                    "share_bonus",
                    new ApiCallback<BonusResponse>() {
                        @Override
                        public void onSuccess(BonusResponse response, ApiCall request) {
                            // Only the first balance record is reported; an empty list skips the
                            // toast, but the coin update, follow disable and event still happen.
                            if (response.balanceRecords.size() > 0) {
                                int coins = response.balanceRecords.get(0).change;
                                String result = context.getString(R.string.share_bonus_got, coins, label);
                                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                            }
                            UserPreferences.getInstance().setCoins(response.fullyUserInfo.coins);
                            SocialOffersPreferences.getInstance().disableFollow(target);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new Spacer());
                        }

                        @Override
                        public void onError(IfunApiError error, ApiCall request) {
                            // An API failure only shows the error's user message; nothing is
                            // stored.
                            Toast.makeText(context, error.getUserMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
            );

            String resultMsg;
            // b only picks the wording of the posted message.
            if (b) {
                resultMsg = this.context.getString(R.string.share_succ, app);
            } else {
                resultMsg = this.context.getString(R.string.share_failed, app);
            }

            if (resultMsg != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new Token(resultMsg));
            }


        }
    }
}
