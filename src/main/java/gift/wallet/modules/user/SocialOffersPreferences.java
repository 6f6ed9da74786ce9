/*
 * Tracks which share targets and follow networks are still offered, keyed by each enum constant's
 * name in a private preferences file. Every target starts enabled because reads default to true,
 * and disabling writes false; nothing here turns one back on. The share methods call the follow
 * methods for ShareTarget, so sharing and following one target use the same flag. init must run
 * before any call.
 */
package gift.wallet.modules.user;

import android.content.Context;
import android.content.SharedPreferences;

import gift.wallet.modules.social.follow.FollowLauncher;
import gift.wallet.modules.social.share.ShareManager;

public class SocialOffersPreferences {

    private Context context;
    private SharedPreferences prefs;

    private static String prefsName = "SocialOffersPref";
    private static SocialOffersPreferences instance = new SocialOffersPreferences();

    public static SocialOffersPreferences getInstance() {
        return instance;
    }

    private SocialOffersPreferences() {

    }

    public void init(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean isFollowEnabled(ShareManager.ShareTarget shareTarget) {
        // Keys are enum names, so a ShareTarget and a FollowNetwork with the same name read and
        // write one flag.
        return prefs.getBoolean(shareTarget.name(), true);
    }

    public boolean isFollowEnabled(FollowLauncher.FollowNetwork network) {
        return prefs.getBoolean(network.name(), true);
    }

    public void disableFollow(ShareManager.ShareTarget shareTarget) {
        if (shareTarget != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(shareTarget.name(), false);
            editor.apply();
        }
    }

    public boolean isShareEnabled(ShareManager.ShareTarget shareTarget) {
        return isFollowEnabled(shareTarget);
    }

    public void disableShare(ShareManager.ShareTarget shareTarget) {
        disableFollow(shareTarget);
    }

    public void disableFollow(FollowLauncher.FollowNetwork network) {
        if (network != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(network.name(), false);
            editor.apply();
        }
    }

}
