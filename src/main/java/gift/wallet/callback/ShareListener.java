/*
 * Reports a share outcome: whether the user opted in and which target was shared to.
 */
package gift.wallet.callback;

import gift.wallet.modules.social.share.ShareManager;

public interface ShareListener {
    void onShareResult(boolean isOptin, ShareManager.ShareTarget shareTarget);
}
