/*
 * Process-wide singleton that holds the wallet activity passed to setActivity.
 */
package gift.wallet.modules.host;

import gift.wallet.activities.WalletActivity;

public class WalletHolder {

    private static WalletHolder instance = null;

    private WalletHolder(){

    }

    /**
     * Lazy creation; the second null check inside the class lock stops two racing threads from
     * both constructing an instance.
     */
    public static WalletHolder getInstance(){
        if (instance==null){
            synchronized (WalletHolder.class){
                if(instance == null){
                    instance = new WalletHolder();
                }
            }
        }
        return instance;
    }


    private WalletActivity activity = null;


    public void setActivity(WalletActivity walletActivity) {
        this.activity = walletActivity;
    }

}
