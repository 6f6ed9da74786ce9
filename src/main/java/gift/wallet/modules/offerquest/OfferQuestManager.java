/*
 * Turns DU incentive ads into offer-quest entries. start() asks the loader for only as many ads as
 * there are free processing slots. onLoaded() builds an offer from each ad, skips apps already on
 * the list, and gives each offer a per-day coin schedule from the config. It sorts the new offers
 * by rank and puts them at the front of OfferQuestManager2's list. It then persists that list and
 * posts Flag(true); errors also post Flag(true). start() must run first, because it sets the
 * taskConfig that the coin math reads.
 */
package gift.wallet.modules.offerquest;

import android.content.Context;

import gift.wallet.modules.nativead.DuAppIncentiveLoader;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.BonusConfig;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.result.Flag;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.modules.user.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfferQuestManager implements DuAppIncentiveLoader.LoaderListener{

    private static final String TAG = OfferQuestManager.class.getSimpleName();
    private static OfferQuestManager instance = null;

    private BonusConfig taskConfig;
    private DuAppIncentiveLoader adLoader;


    /**
     * Lazy singleton, created and returned inside a class-level lock, so concurrent first calls
     * share one instance.
     */
    public static OfferQuestManager getInstance() {
        synchronized (OfferQuestManager.class) {
            if (instance == null) {
                instance = new OfferQuestManager();
            }
            return instance;
        }
    }

    private OfferQuestManager() {

    }


    /**
     * Does nothing without config or with no free slots. With maxProcessingOffers 5 and 2 offers
     * processing, the loader is asked for 3. A non-numeric placementId makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void start(Context context) {
        taskConfig = RemoteConfigManager.getInstance().getDuappOfferQuestConfig();
        if (taskConfig == null) return;
        int count = OfferQuestManager2.getInstance().getController().getProcessingCount();

        if (count < taskConfig.maxProcessingOffers) {

            adLoader = new DuAppIncentiveLoader();
            adLoader.init(context.getApplicationContext(), Integer.valueOf(taskConfig.placementId), taskConfig.maxProcessingOffers - count);
            adLoader.setListener(this);
            adLoader.load();
        }
    }

    /**
     * The base is rank divided by rankPerDollar, times coinsPerDollar, truncated to int. The base
     * is capped at maxCoins when the base times userBonusRate exceeds maxCoins. Each
     * comma-separated rate is then applied and rounded up. Example: rank 200, rankPerDollar 100
     * and coinsPerDollar 1000 give 2000. With a cap that does not apply and rates "0.5,0.25,0.25",
     * the days are [1000, 500, 500].
     */
    private List<Integer> computeCoins(float rank) {
        String[] rates = taskConfig.dailyBonusRate.split(",");
        int baseCoins = (int) ((rank / taskConfig.rankPerDollar) * taskConfig.coinsPerDollar);
        if (baseCoins * taskConfig.userBonusRate > taskConfig.maxCoins) {
            baseCoins = taskConfig.maxCoins;
        }

        List<Integer> everyDayCoinsArray = new ArrayList<>();
        for (String r : rates) {
            everyDayCoinsArray.add((int) Math.ceil(Float.valueOf(r) * baseCoins));
        }
        return everyDayCoinsArray;
    }


    @Override
    public void onLoaded(List<com.duapps.ad.b.a.a_2> ads) {
        Analytics.logEvent("incentDuapp", "incentDuapp", "adLoaded");
        // An empty or null batch is logged as loaded but adds nothing and posts no event.
        if (ads == null || ads.size() == 0) return;
        List<OfferQuestBean> list = new ArrayList<>();
        for (com.duapps.ad.b.a.a_2 ad : ads) {
            OfferQuestBean bean = buildOffer(ad);
            if(bean != null)
                list.add(bean);
        }

        //add these offers to offerlist on top
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareOffers((OfferQuestBean) o, (OfferQuestBean) o1);
            }

            // Sorts by rank, highest first. Casting the difference to int makes ranks less than 1
            // apart compare as equal: 3.7 against 3.2 gives (int)0.5 = 0.
            public int compareOffers(OfferQuestBean obj1, OfferQuestBean obj2) {
                return (int)(obj2.rank- obj1.rank);

            }
        });


        List<OfferQuestBean> offers = OfferQuestManager2.getInstance().getOffers();
        // Inserts the new offers at the front of the list returned by getOffers, keeping their
        // sorted order, then saves that whole list.
        offers.addAll(0, list);


        AppPreferences.getInstance().setOfferQuestApps(offers);

        EventBus.getDefault().post(new Flag(true));
    }

    /**
     * Returns null for a null ad or for an app whose appId is already on the list, so each app
     * appears only once.
     */
    private OfferQuestBean buildOffer(com.duapps.ad.b.a.a_2 ad) {
        if(ad == null) return null;
        List<OfferQuestBean> offers = OfferQuestManager2.getInstance().getOffers();
        if (offers == null) offers = new ArrayList<>();
        for (OfferQuestBean offer : offers) {
            if (offer.appId.equals(ad.i())) {
                return null;
            }
        }
        OfferQuestBean offer = new OfferQuestBean();
        offer.offerType = OfferQuestBean.OfferType.DUAPP;
        offer.nativeAd = ad;
        offer.source = ad.j();
        offer.id = ad.c();
        offer.appId = ad.i();
        offer.bundleId = offer.appId;
        offer.appName = ad.h();
        offer.country = DeviceInfo2.getCountryCode();
        offer.iconUrl = ad.e();
        offer.pictureUrl = ad.d();
        offer.timestamp = System.currentTimeMillis();

        offer.currentDay = 1;
        offer.installed = "NONE";
        offer.total = taskConfig.totalDay;

        // A value of -1 from ad.k() falls back to defaultRank, for both the stored rank and the
        // coin schedule.
        if (ad.k() == -1){
            offer.rank = taskConfig.defaultRank;
            offer.everyDayCoinsArray = computeCoins(taskConfig.defaultRank);

        } else {
            offer.rank = ad.k();
            offer.everyDayCoinsArray = computeCoins(ad.k());
        }
        int totalCoins = 0;
        for (int coins : offer.everyDayCoinsArray) {
            totalCoins += coins;
        }
        // Starts on day 1 with the first day's coins. totalCoins is the sum over all days: [1000,
        // 500, 500] gives 2000.
        offer.currentCoins = offer.everyDayCoinsArray.get(0);
        offer.totalCoins = totalCoins;
        offer.installed = "NONE";

        return offer;
    }


    @Override
    public void onError() {
        Analytics.logEvent("incentDuapp", "incentDuapp", "adLoadError");
        EventBus.getDefault().post(new Flag(true));
    }
}
