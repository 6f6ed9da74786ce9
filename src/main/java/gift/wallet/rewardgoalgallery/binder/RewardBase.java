/*
 * Holds the Context shared by the handlers that extend it.
 */
package gift.wallet.rewardgoalgallery.binder;

import android.content.Context;

public class RewardBase {

    protected Context context = null;

    public RewardBase(Context c){
        this.context=c;
    }
}
