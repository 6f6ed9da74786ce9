package gift.wallet;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static helper for the engine's scripts. init keeps the activity, as the other helpers do.
 */
public class WalletHelper {
    private static Cocos2dxActivity mActivity;

    public static void init(Cocos2dxActivity activity) {
        mActivity = activity;
    }
}
