/*
 * Shows the user's invite code and invite results and lets the user share to five social networks.
 * onCreateView fills the code and result text from the stored user info, attaches a
 * copy-to-clipboard handler to the code, and makes this fragment the click listener of the five
 * share buttons. Each click logs an analytics event and starts ShareManager's share flow with this
 * fragment as ShareListener. onShareResult maps the target to a channel name, requests a share
 * bonus from the server only on success, and posts a Token reporting success or failure; page
 * start and end are reported to MobclickAgent on resume and pause.
 */
package gift.wallet.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.callback.ShareListener;
import gift.wallet.modules.offerwall3.AdMobBanner;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.result.Spacer;
import gift.wallet.modules.result.Token;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;
import gift.wallet.modules.ifunapi.response.BonusResponse;
import gift.wallet.modules.social.share.ShareManager;
import gift.wallet.modules.user.SocialOffersPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.modules.ifunapi.ApiCall;

import org.greenrobot.eventbus.EventBus;

public class InviteFragment extends Fragment implements View.OnClickListener, ShareListener {

    private TextView twitterView;
    private TextView facebookView;
    private TextView redditView;
    private TextView instagramView;
    private TextView googlePlusView;
    private TextView resultView;
    private TextView inviteCodeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root of fragment_invite are not
        // applied; the returned view is attached by the fragment manager.
        View view = View.inflate(getContext(), R.layout.fragment_invite, null);
        prepare();
        bindViews(view);
        setupInviteInfo();
        loadAd(view);
        return view;
    }

    private void prepare() {
    }

    private void bindViews(View view) {
        redditView = (TextView) view.findViewById(R.id.invite_tv_reddit);
        twitterView = (TextView) view.findViewById(R.id.invite_tv_twitter);
        facebookView = (TextView) view.findViewById(R.id.invite_tv_facebook);
        googlePlusView = (TextView) view.findViewById(R.id.invite_tv_googleplus);
        instagramView = (TextView) view.findViewById(R.id.invite_tv_instagram);
        resultView = (TextView) view.findViewById(R.id.invite_result_tv);
        inviteCodeView = (TextView) view.findViewById(R.id.invite_tv_code);
    }

    private void setupInviteInfo() {
        FullyUserInfo userInfo = UserPreferences.getInstance().getUserInfo();
        if (userInfo != null) {
            // With no stored user info, both views keep the text from the layout, while the click
            // handlers below are attached either way.
            inviteCodeView.setText(userInfo.inviteCode.toUpperCase());
            // invite_result_text is formatted with the apprentice count first and the cfa value
            // second, so its placeholders must follow that order.
            resultView.setText(getString(R.string.invite_result_text, userInfo.apprenticeNum, userInfo.cfa));
        }

        inviteCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the code as currently displayed, which is the upper-cased text when user
                // info exists, then posts a Token that any registered BaseActivity shows as a
                // snackbar.
                ShareManager.copyToClipboard(getString(R.string.invite_code_copy_title), inviteCodeView.getText().toString());
                EventBus.getDefault().post(new Token(getString(R.string.invite_code_copied)));
            }
        });

        redditView.setOnClickListener(this);
        twitterView.setOnClickListener(this);
        facebookView.setOnClickListener(this);
        googlePlusView.setOnClickListener(this);
        instagramView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the five share views have this fragment as click listener; each case logs the
        // network name and passes this fragment as the share listener.
        switch (view.getId()) {
            case R.id.invite_tv_facebook:
                Analytics.logEvent("invite", "social", "facebook");
                ShareManager.startShareActivity(ShareManager.ShareTarget.SHARE_TO_FACEBOOK, this);
                break;
            case R.id.invite_tv_instagram:
                Analytics.logEvent("invite", "social", "instagram");
                ShareManager.startShareActivity(ShareManager.ShareTarget.SHARE_TO_INSTAGRAM, this);
                break;
            case R.id.invite_tv_googleplus:
                Analytics.logEvent("invite", "social", "googleplus");
                ShareManager.startShareActivity(ShareManager.ShareTarget.SHARE_TO_GOOGLE_PLUS, this);
                break;
            case R.id.invite_tv_reddit:
                Analytics.logEvent("invite", "social", "reddit");
                ShareManager.startShareActivity(ShareManager.ShareTarget.SHARE_TO_REDDIT, this);
                break;
            case R.id.invite_tv_twitter:
                Analytics.logEvent("invite", "social", "twitter");
                ShareManager.startShareActivity(ShareManager.ShareTarget.SHARE_TO_TWITTER, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onShareResult(boolean succeed, final ShareManager.ShareTarget target) {
        // The result may arrive after the fragment has left its activity; getString needs one, so
        // the method stops here in that case.
        if (getActivity() == null) {
            return;
        }
        String channelName = null;
        // A target outside the five cases leaves channelName null, and then no request is sent and
        // no message is posted.
        switch (target) {
            case SHARE_TO_FACEBOOK:
                channelName = getString(R.string.invite_share_facebook);
                break;
            case SHARE_TO_TWITTER:
                channelName = getString(R.string.invite_share_twitter);
                break;
            case SHARE_TO_INSTAGRAM:
                channelName = getString(R.string.invite_share_instagram);
                break;
            case SHARE_TO_GOOGLE_PLUS:
                channelName = getString(R.string.invite_share_googleplus2);
                break;
            case SHARE_TO_REDDIT:
                channelName = getString(R.string.invite_share_reddit);
                break;
            default:
                break;
        }

        if (channelName != null) {
            // A final copy lets the anonymous callback use the channel name in its toast.
            final String channel = channelName;
            // The bonus request is sent only when the share succeeded. The channel label is
            // lower-cased with the default locale.
            if (succeed) UserApiClient.getInstance().submitSocialFollow(UserPreferences.getInstance().getUserId(), channelName.toLowerCase(), "share_bonus", new ApiCallback<BonusResponse>() {
                @Override
                public void onSuccess(BonusResponse response, ApiCall call) {
                    // Only the first balance record's change is shown; for example, a record with
                    // change 20 after a Twitter share gives a toast with 20 and the Twitter
                    // channel name. The toast is skipped once the fragment is no longer added.
                    if (response.balanceRecords.size() > 0) {
                        int bonus = response.balanceRecords.get(0).change;
                        if (isAdded() && getActivity() != null) {
                            Toast.makeText(getActivity(), getString(R.string.share_bonus_got, bonus, channel), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Coins and the follow flag are updated even when no balance record came back;
                    // disabling the target in SocialOffersPreferences and posting a Spacer lets
                    // BaseActivity refresh its toolbar coin count.
                    UserPreferences.getInstance().setCoins(response.fullyUserInfo.coins);
                    SocialOffersPreferences.getInstance().disableFollow(target);
                    EventBus.getDefault().post(new Spacer());
                }

                @Override
                public void onError(IfunApiError error, ApiCall call) {
                    // The server's user-facing message is shown only while the fragment still has
                    // an activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), error.getUserMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            String msg = null;
            // This message is posted right after the bonus request is started, so it does not wait
            // for the server's reply.
            if (succeed) {
                msg = getString(R.string.share_succ, channelName);
            } else {
                msg = getString(R.string.share_failed, channelName);
            }
            if (msg != null) {
                EventBus.getDefault().post(new Token(msg));
            }
        }
    }

    private void loadAd(View view) {
        LinearLayout admobLayout = (LinearLayout) view.findViewById(R.id.admob_invite_page_tail);
        AdMobBanner.createLargeBanner(getContext(), admobLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InviteFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InviteFragment");
    }
}
