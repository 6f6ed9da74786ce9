package gift.wallet.profile;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static helper for the engine's scripts. initialize keeps the activity, as the other helpers do.
 */
public class Avatar {
    private static Cocos2dxActivity mActivity;

    public static void initialize(Cocos2dxActivity activity) {
        mActivity = activity;
    }
}
