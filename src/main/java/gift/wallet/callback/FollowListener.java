/*
 * Tells the caller which network a follow attempt used and whether it was already followed.
 */
package gift.wallet.callback;

import gift.wallet.modules.social.follow.FollowLauncher.FollowNetwork;

public interface FollowListener {
    void onFollowResult(FollowNetwork network, boolean isAlreadyFollowing);
}
