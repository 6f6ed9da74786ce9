/*
 * Static entry point for follow offers. setActivity must be called before launchFollow, because
 * each intent is built from and started by that stored activity. launchFollow keeps the given
 * listener, maps the network to its helper activity, logs a "follow" analytics event and starts
 * the helper. Each helper later calls notifyFollowResult, which forwards to whichever listener was
 * stored last, so a new launch replaces the previous listener.
 */
package gift.wallet.modules.social.follow;

import android.content.Intent;

import gift.wallet.activities.WalletActivity;
import gift.wallet.callback.FollowListener;
import gift.wallet.modules.analytics.Analytics;

public class FollowLauncher {
    /**
     * Both fields are static and survive across launches. They are overwritten rather than
     * cleared.
     */
    private static WalletActivity activity;
    private static FollowListener listener;
    public static void setActivity(WalletActivity currentActivity) {
        activity = currentActivity;
    }
    public static void launchFollow(FollowNetwork network, FollowListener followListener) {
        listener = followListener;
        Intent intent = null;
        switch (network) {
            case FOLLOW_FACEBOOK:
                intent = new Intent(activity, FacebookFollowHelper.class);
                break;
            case FOLLOW_GOOGLEPLUS:
                intent = new Intent(activity, GooglePlusFollowHelper.class);
                break;
            case FOLLOW_INSTAGRAM:
                intent = new Intent(activity, InstagramFollowHelper.class);
                break;
            case FOLLOW_TWITTER:
                intent = new Intent(activity, TwitterFollowHelper.class);
                break;
            case FOLLOW_REDDIT:
                intent = new Intent(activity, RedditFollowHelper.class);
                break;
            // Every FollowNetwork constant declared below has its own case. Reaching default
            // leaves intent null, so nothing is logged or started and the listener is still
            // replaced.
            default:
                break;
        }
        if (intent != null){
            String event = "follow";
            Analytics.logEvent(event, "social", network.name());
            activity.startActivity(intent);
        }
    }

    public static void notifyFollowResult(FollowNetwork followNetwork, boolean result) {
        // With no listener stored, the result is dropped silently.
        if (null != listener) {
            listener.onFollowResult(followNetwork, result);
        }
    }

    public enum FollowNetwork {
        FOLLOW_FACEBOOK,
        FOLLOW_GOOGLEPLUS,
        FOLLOW_INSTAGRAM,
        FOLLOW_REDDIT,
        FOLLOW_TWITTER
    }
}
