/*
 * Builds the ordered list of OfferInfo rows for the invite screen. It adds one row per share
 * target, then one per follow network, then a fixed new-game task row, then a trailing TYPE_FOLLOW
 * row with nothing else set. The constructor reads share and follow whitelists from the remote
 * task-fragment config, and buildInviteItems filters each share or follow row against them. A null
 * list keeps every row. Per-target enablement comes from SocialOffersPreferences: a disabled share
 * row stays with position 0, while a disabled follow row is left out.
 */
package gift.wallet.modules.social;

import android.content.Context;

import gift.wallet.R;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.TaskFragmentConfig;
import gift.wallet.modules.social.follow.FollowLauncher.FollowNetwork;
import gift.wallet.modules.social.share.ShareManager;
import gift.wallet.modules.user.SocialOffersPreferences;
import gift.wallet.views.holders.OfferInfo;

import java.util.ArrayList;
import java.util.List;

public class InviteOptionLoader {
    /**
     * Used only to resolve string resources, including formatted ones, while building rows.
     */
    private Context context;

    /**
     * Lists of enum constant names, not display labels. Both stay null when no config is
     * available, and null means no filtering.
     */
    private ArrayList<String> shareWhitelist;
    private ArrayList<String> followWhitelist;

    public InviteOptionLoader(Context context) {
        this.context = context;
        // The config is read once here, so a config that changes later is not seen by an existing
        // loader until a new one is created.
        TaskFragmentConfig config = RemoteConfigManager.getInstance().getTaskFragmentConfig();
        if (config != null) {
            shareWhitelist = config.enabledShareOffers;
            followWhitelist = config.enabledFollowOffers;
        }
    }

    /**
     * Returns a new list on each call, in this order: whitelisted share rows, enabled and
     * whitelisted follow rows, the new-game row, and the marker row.
     */
    public List<OfferInfo> buildInviteItems() {
        List<OfferInfo> invites = new ArrayList<>();
        // Rows follow the declaration order of ShareTarget, so reordering that enum reorders the
        // screen.
        for(ShareManager.ShareTarget target: ShareManager.ShareTarget.values()){
            OfferInfo info = new OfferInfo();

            // Stays null for any constant the switch does not match. String formatting then
            // inserts the text "null" into url and description.
            String targetName = null;
            switch (target){
                case SHARE_TO_FACEBOOK:
                    targetName = context.getString(R.string.invite_share_facebook);
                    info.type = R.drawable.invitefriends_facebook;
                    info.position = 20;
                    info.packageName = "facebook";
                    info.shareInfo = ShareManager.ShareTarget.SHARE_TO_FACEBOOK;
                    // count carries the row kind here. Share and follow rows both use TYPE_SHARE
                    // and differ only in whether shareInfo or followInfo is set.
                    info.count = OfferInfo.TYPE_SHARE;
                    break;
                case SHARE_TO_GOOGLE_PLUS:
                    targetName = context.getString(R.string.invite_share_googleplus);
                    info.type = R.drawable.invitefriends_googleplus;
                    info.position = 20;
                    info.packageName = "googleplus";
                    info.shareInfo = ShareManager.ShareTarget.SHARE_TO_GOOGLE_PLUS;
                    info.count = OfferInfo.TYPE_SHARE;
                    break;
                case SHARE_TO_INSTAGRAM:
                    targetName = context.getString(R.string.invite_share_instagram);
                    info.type = R.drawable.invitefriends_instagram;
                    info.position = 20;
                    info.packageName = "instagram";
                    info.shareInfo = ShareManager.ShareTarget.SHARE_TO_INSTAGRAM;
                    info.count = OfferInfo.TYPE_SHARE;
                    break;
                case SHARE_TO_REDDIT:
                    targetName = context.getString(R.string.invite_share_reddit);
                    info.type = R.drawable.invitefriends_reddit;
                    info.position = 20;
                    info.packageName = "reddit";
                    info.shareInfo = ShareManager.ShareTarget.SHARE_TO_REDDIT;
                    info.count = OfferInfo.TYPE_SHARE;
                    break;
                case SHARE_TO_TWITTER:
                    targetName = context.getString(R.string.invite_share_twitter);
                    info.type = R.drawable.invitefriends_twitter;
                    info.position = 20;
                    info.packageName = "twitter";
                    info.shareInfo = ShareManager.ShareTarget.SHARE_TO_TWITTER;
                    info.count = OfferInfo.TYPE_SHARE;
                    break;
            }
            // The target label is formatted into both strings, and this happens for every share
            // row whether or not it is enabled.
            info.url = context.getString(R.string.invite_share_offer_postfix, targetName);
            info.description = context.getString(R.string.invite_share_to, targetName);

            // A disabled share row is still listed, with position forced to 0 instead of 20.
            boolean enabled = SocialOffersPreferences.getInstance().isShareEnabled(target);
            if (!enabled) {
                info.position = 0;
            }

            // Matching is by exact enum name. For example, only the entry "SHARE_TO_TWITTER" keeps
            // the Twitter row. An empty non-null list drops every share row, and a duplicate name
            // still adds the row once because of the break.
            if (shareWhitelist != null) {
                for (String shareName : shareWhitelist) {
                    if (target.name().equals(shareName)) {
                        invites.add(info);
                        break;
                    }
                }
            } else {
                invites.add(info);
            }

        }

        // Follow rows use position 2 rather than 20 and go through the same per-network label and
        // drawable mapping as the share rows.
        for (FollowNetwork network : FollowNetwork.values()) {
            OfferInfo info = new OfferInfo();
            String targetName = null;
            switch (network) {
                case FOLLOW_FACEBOOK:
                    targetName = context.getString(R.string.invite_share_facebook);
                    info.type = R.drawable.invitefriends_facebook;
                    info.position = 2;
                    info.packageName = "facebook";
                    info.followInfo = FollowNetwork.FOLLOW_FACEBOOK;
                    info.count = OfferInfo.TYPE_SHARE;
                    break;
                case FOLLOW_GOOGLEPLUS:
                    targetName = context.getString(R.string.invite_share_googleplus);
                    info.type = R.drawable.invitefriends_googleplus;
                    info.position = 2;
                    info.packageName = "googleplus";
                    info.followInfo = FollowNetwork.FOLLOW_GOOGLEPLUS;
                    info.count = OfferInfo.TYPE_SHARE;
                    break;
                case FOLLOW_INSTAGRAM:
                    targetName = context.getString(R.string.invite_share_instagram);
                    info.type = R.drawable.invitefriends_instagram;
                    info.position = 2;
                    info.packageName = "instagram";
                    info.followInfo = FollowNetwork.FOLLOW_INSTAGRAM;
                    info.count = OfferInfo.TYPE_SHARE;
                    break;
                case FOLLOW_REDDIT:
                    targetName = context.getString(R.string.invite_share_reddit);
                    info.type = R.drawable.invitefriends_reddit;
                    info.position = 2;
                    info.packageName = "reddit";
                    info.followInfo = FollowNetwork.FOLLOW_REDDIT;
                    info.count = OfferInfo.TYPE_SHARE;
                    break;
                case FOLLOW_TWITTER:
                    targetName = context.getString(R.string.invite_share_twitter);
                    info.type = R.drawable.invitefriends_twitter;
                    info.position = 2;
                    info.packageName = "twitter";
                    info.followInfo = FollowNetwork.FOLLOW_TWITTER;
                    info.count = OfferInfo.TYPE_SHARE;
                    break;
            }

            // Unlike the share loop, a disabled network is never added, and its url and
            // description are never filled in.
            boolean enabled = SocialOffersPreferences.getInstance().isFollowEnabled(network);
            if (!enabled) {
                info.position = 0;
            } else {

                info.url = context.getString(R.string.invite_follow_offer_postfix, targetName);
                info.description = context.getString(R.string.invite_follow_to, targetName);

                // Same exact-name whitelist rule as the share loop, compared against FollowNetwork
                // names such as "FOLLOW_REDDIT".
                if (followWhitelist != null) {
                    for (String shareName : followWhitelist) {
                        if (network.name().equals(shareName)) {
                            invites.add(info);
                            break;
                        }
                    }
                } else {
                    invites.add(info);
                }
            }
        }

        // Always appended, whatever the whitelists or preferences say. iconUrl and actionText hold
        // colour strings here rather than a URL or a label.
        OfferInfo newGameInfo = new OfferInfo();
        newGameInfo.count = OfferInfo.TYPE_TASK;
        newGameInfo.url = context.getString(R.string.add_new_game_title);
        newGameInfo.description = context.getString(R.string.add_new_game_content);
        newGameInfo.title = "Enter";
        newGameInfo.type = R.drawable.new_game;
        newGameInfo.iconUrl = "#ed9b09";
        newGameInfo.actionText = "#fef9c7";
        invites.add(newGameInfo);

        // A row with only count set, always the last element. It carries no text, icon or target.
        OfferInfo splitInfo = new OfferInfo();
        splitInfo.count = OfferInfo.TYPE_FOLLOW;
        invites.add(splitInfo);


        return invites;
    }

}
