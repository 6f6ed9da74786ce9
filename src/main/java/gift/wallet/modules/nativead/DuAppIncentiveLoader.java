/*
 * Loads a batch of incentive ads from the DuApp SDK and passes the list to a LoaderListener. init
 * creates the SDK loader with a unit id and a count, and load attaches a callback before making
 * the no-argument call. The last list received is kept in ads.
 */
package gift.wallet.modules.nativead;

import android.content.Context;

import java.util.List;

public class DuAppIncentiveLoader {
    private com.duapps.ad.f.b_2 loader;
    private LoaderListener listener;
    private List<com.duapps.ad.b.a.a_2> ads;

    public interface LoaderListener {
        void onLoaded(List<com.duapps.ad.b.a.a_2> ads);
        void onError();
    }

    /**
     * init has to come before load, since load uses the loader created here.
     */
    public void init(Context ctx, int unitId, int loadCount) {
        loader = new com.duapps.ad.f.b_2(ctx, unitId, loadCount);
    }

    public void load() {
        loader.a(new com.duapps.ad.f.a_2() {
            @Override
            public void a(List<com.duapps.ad.b.a.a_2> ads) {
                DuAppIncentiveLoader.this.ads = ads;

                com.orhanobut.logger.Logger.t("IncentDuapp").d((Object) "IncentDuapp loaded");

                // The listener may be set or replaced at any time before a callback fires; with
                // none set, results are only stored and logged.
                if(listener != null)
                    listener.onLoaded(ads);

            }

            @Override
            public void a(com.duapps.ad.a_2 adError) {
                com.orhanobut.logger.Logger.t("IncentDuapp").d((Object) ("IncentDuapp onAdError " + adError.a()));

                if(listener != null)
                    listener.onError();
            }
        });

        loader.a();
    }

    public void setListener(LoaderListener listener) {
        this.listener = listener;
    }
}
