/*
 * Mutable description of one offer entry: title, texts, icon URL, counts, a follow network or
 * share target, plus a package name and URL. The TYPE_ constants give distinct values 1 to 3 for
 * marking share, follow and task entries.
 */
package gift.wallet.views.holders;

import gift.wallet.modules.social.follow.FollowLauncher.FollowNetwork;
import gift.wallet.modules.social.share.ShareManager.ShareTarget;

public class OfferInfo {
    public static int TYPE_SHARE = 1;
    public static int TYPE_FOLLOW = 2;
    public static int TYPE_TASK = 3;

    public String title;
    public String description;
    public int position;
    public int count;
    public String iconUrl;
    public String actionText;
    public int type;
    public FollowNetwork followInfo;
    public ShareTarget shareInfo;
    public String packageName;
    public String url;
}
