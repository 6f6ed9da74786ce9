/*
 * Builds a priority-sorted list of ad network entries from remote config plus randomly rolled,
 * persisted settings, starts each entry's helper, and later opens entries on request. fetchOffers
 * has to run first: it rebuilds offers with the incentivized walls first and the display, native
 * and video entries after them, then starts every helper on a background thread. The show methods
 * only walk that list, so before any fetch they find nothing and return false. Only incentivized
 * walls carry an OfferContent, whose limit and weight come from OfferSettings; that object is read
 * from AppPreferences as JSON and written back there on every rebuild.
 */
package gift.wallet.modules.offerwall2;

import com.google.gson.Gson;

import gift.wallet.R;
import gift.wallet.callback.OrderListener;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.OfferWallConfig;
import gift.wallet.modules.offerwall3.AdMobBanner;
import gift.wallet.modules.offerwall3.AdxmiOfferWall;
import gift.wallet.modules.offerwall3.AppnextInterstitial;
import gift.wallet.modules.offerwall3.AppnextRewardedVideo;
import gift.wallet.modules.offerwall3.BasicOfferWallHelper;
import gift.wallet.modules.offerwall3.FacebookOffer;
import gift.wallet.modules.offerwall3.FyberOfferWall;
import gift.wallet.modules.offerwall3.MobVistaOfferWall;
import gift.wallet.modules.offerwall3.NativeXOfferWall;
import gift.wallet.modules.offerwall3.PersonalyOfferWall;
import gift.wallet.modules.offerwall3.SupersonicOfferWall;
import gift.wallet.modules.offerwall3.TrialpayOfferWall;
import gift.wallet.modules.offerwall3.VungleOfferWall;
import gift.wallet.modules.user.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Resolves the enabled ad networks from remote config and delegates offerwall/ad display to the appropriate SDK helper.
 */
public class OfferWallManager {

    /** Registered offer entries. */
    private List<OfferEntry> offers;

    /**
     * Each helper is built once in the constructor and reused by every rebuild of offers, so any
     * state a helper keeps survives reloads. The TAPJOY and TAPRESEARCH entries are backed by
     * tapjoyOffer and tapresearchOffer.
     */
    private AdxmiOfferWall adxmiOffer;
    private FyberOfferWall fyberOffer;
    private NativeXOfferWall nativexOffer;
    private PersonalyOfferWall personalyOffer;
    private SupersonicOfferWall supersonicOffer;
    private TrialpayOfferWall trialpayOffer;
    private VungleOfferWall tapjoyOffer;
    private AppnextRewardedVideo tapresearchOffer;
    private AdMobBanner admobOffer;
    private AppnextInterstitial appnextOffer;
    private MobVistaOfferWall mobvistaOffer;
    private FacebookOffer facebookOffer;

    /**
     * Display data attached only to OFFER_WALL_INCENT_NORMAL entries; all other entries get null.
     * limit is 2 to 6 and weight is 10 to 39, both copied from OfferSettings at build time.
     */
    public class OfferContent {
        public String description;
        public int iconRes;
        public int limit;
        public String title;
        public int weight;
    }

    /** An offer wall with its type, helper, sort priority and remote config. */
    public class OfferEntry implements Comparable {
        public NetworkType network;
        /**
         * Comes from the config's order, or from a fixed per-network default when there is no
         * config. The sort is ascending, so lower numbers come first.
         */
        public int priority;
        public BasicOfferWallHelper provider;
        /**
         * May be null when remote config has no entry for the network, and is always null for
         * FACEBOOK and ADMOB. It is handed to provider.start unchanged.
         */
        public OfferWallConfig response;
        public OfferContent content;
        public OfferType type;

        @Override
        public int compareTo(Object obj) {
            // Throws ClassCastException if compared with anything other than an OfferEntry.
            return compareByPriority((OfferEntry) obj);
        }

        public OfferEntry(NetworkType networkType, OfferType offerType, BasicOfferWallHelper basicOfferWallHelper, int priority, OfferWallConfig offerWallResponse, OfferContent content) {
            this.network = networkType;
            this.type = offerType;
            this.provider = basicOfferWallHelper;
            this.priority = priority;
            this.response = offerWallResponse;
            this.content = content;
        }

        public int compareByPriority(OfferEntry other) {
            // Negative when this entry has the lower priority, so 1 sorts before 2. Equal
            // priorities return 0, and because Collections.sort is stable, those entries keep the
            // order they were added in.
            return this.priority - other.priority;
        }
    }

    /**
     * Stored as JSON in AppPreferences. The two timestamps are epoch milliseconds; a fresh
     * instance has them at 0, so both rolls in refreshSettings are due at once.
     */
    public class OfferSettings {
        public int adxmiLimit;
        public int adxmiWeight;
        public int fyberLimit;
        public int fyberWeight;
        public long limitsUpdated;
        public int nativexLimit;
        public int nativexWeight;
        public int personalyLimit;
        public int personalyWeight;
        public int supersonicLimit;
        public int supersonicWeight;
        public int trialpayLimit;
        public int trialpayWeight;
        public long weightsUpdated;
    }

    public enum OfferType {
        OFFER_WALL_INCENT_NORMAL,
        OFFER_WALL_INCENT_VIDEO,
        OFFER_WALL_NON_INCENT_DISPLAY,
        OFFER_WALL_NON_INCENT_NATIVE
    }

    public enum NetworkType {
        ADXMI,
        FYBER,
        NATIVEX,
        PERSONALY,
        SUPERSONIC,
        TRIALPAY,
        ADMOB,
        FACEBOOK,
        APPNEXT_APPWALL,
        MOBVISTA_APPWALL,
        TAPJOY,
        TAPRESEARCH,
        POLLFISH
    }

    /**
     * Appends both kinds of entries, then sorts the combined list so incentivized and
     * non-incentivized entries interleave by priority. The list is cleared first, so each call
     * builds exactly one full set.
     */
    private void loadOffers(android.support.v7.app.AppCompatActivity activity) {
        this.offers.clear();
        addIncentOffers(activity);
        addNonIncentOffers(activity);
        // Example with every getOfferWallConfig call returning null: FACEBOOK, ADMOB, TAPJOY,
        // TAPRESEARCH (0), NATIVEX, MOBVISTA (1), TRIALPAY, APPNEXT (2), FYBER (3), PERSONALY (4),
        // SUPERSONIC (5), ADXMI (6). Ties keep insertion order.
        Collections.sort(this.offers);
    }

    private void addNonIncentOffers(android.support.v7.app.AppCompatActivity activity) {
        OfferWallConfig offerWallResponse = RemoteConfigManager.getInstance().getOfferWallConfig(NetworkType.APPNEXT_APPWALL);
        // A missing config still includes the network, at default priority 2 here. Only a config
        // that is present with enabled false leaves it out.
        if (offerWallResponse == null || offerWallResponse.enabled) {
            OfferEntry offerEntry = new OfferEntry(NetworkType.APPNEXT_APPWALL, OfferType.OFFER_WALL_NON_INCENT_DISPLAY, this.appnextOffer, offerWallResponse == null ? 2 : offerWallResponse.order, offerWallResponse, null);
            this.offers.add(offerEntry);
        }
        OfferWallConfig offerWallResponse2 = RemoteConfigManager.getInstance().getOfferWallConfig(NetworkType.MOBVISTA_APPWALL);
        if (offerWallResponse2 == null || offerWallResponse2.enabled) {
            OfferEntry offerEntry2 = new OfferEntry(NetworkType.MOBVISTA_APPWALL, OfferType.OFFER_WALL_NON_INCENT_DISPLAY, this.mobvistaOffer, offerWallResponse2 == null ? 1 : offerWallResponse2.order, offerWallResponse2, null);
            this.offers.add(offerEntry2);
        }
        // Facebook and AdMob are added on every load at priority 0, with no config and no content,
        // so they sort ahead of any entry whose order is positive.
        this.offers.add(new OfferEntry(NetworkType.FACEBOOK, OfferType.OFFER_WALL_NON_INCENT_NATIVE, this.facebookOffer, 0, null, null));
        this.offers.add(new OfferEntry(NetworkType.ADMOB, OfferType.OFFER_WALL_NON_INCENT_NATIVE, this.admobOffer, 0, null, null));
        // The two rewarded videos that showVideoOffer opens are added the same way, each with its
        // network's config.
        this.offers.add(new OfferEntry(NetworkType.TAPJOY, OfferType.OFFER_WALL_INCENT_VIDEO, this.tapjoyOffer, 0, RemoteConfigManager.getInstance().getOfferWallConfig(NetworkType.TAPJOY), null));
        // Unlike APPNEXT_APPWALL and MOBVISTA_APPWALL, neither video entry checks enabled, so both
        // are present after every load. TAPJOY is added first and, tying at 0, is the one
        // showVideoOffer tries first.
        this.offers.add(new OfferEntry(NetworkType.TAPRESEARCH, OfferType.OFFER_WALL_INCENT_VIDEO, this.tapresearchOffer, 0, RemoteConfigManager.getInstance().getOfferWallConfig(NetworkType.TAPRESEARCH), null));
        Collections.sort(this.offers);
    }

    public OfferWallManager() {
        this.offers = new ArrayList();
        this.adxmiOffer = new AdxmiOfferWall();
        this.fyberOffer = new FyberOfferWall();
        this.nativexOffer = new NativeXOfferWall();
        this.personalyOffer = new PersonalyOfferWall();
        this.supersonicOffer = new SupersonicOfferWall();
        this.trialpayOffer = new TrialpayOfferWall();
        this.tapjoyOffer = new VungleOfferWall();
        this.tapresearchOffer = new AppnextRewardedVideo();
        this.admobOffer = new AdMobBanner();
        this.appnextOffer = new AppnextInterstitial();
        this.mobvistaOffer = new MobVistaOfferWall();
        this.facebookOffer = new FacebookOffer();
    }

    /**
     * loadOffers runs on the caller's thread before the new thread starts, so the list is complete
     * when iteration begins. str and orderCallback pass through unchanged to every helper.
     */
    public void fetchOffers(final android.support.v7.app.AppCompatActivity activity, final String str, final OrderListener orderCallback) {
        loadOffers(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // start is called on the new thread, not on the caller's, once per entry in sorted
                // order.
                for (OfferEntry offerEntry : OfferWallManager.this.offers) {
                    offerEntry.provider.start(activity, str, offerEntry.response, orderCallback);
                }
            }
        }).start();
    }

    /**
     * Adds the incentivized offer walls that are enabled in the remote config.
     */
    private void addIncentOffers(android.support.v7.app.AppCompatActivity activity) {
        // Loaded once per rebuild, and every load also writes the settings back to preferences.
        OfferSettings offerSettings = loadSettings();
        OfferWallConfig offerWallResponse = RemoteConfigManager.getInstance().getOfferWallConfig(NetworkType.ADXMI);
        // The same inclusion rule as the display walls: no config means the entry is included with
        // default priority 6.
        if (offerWallResponse == null || offerWallResponse.enabled) {
            OfferContent offerContent = new OfferContent();
            offerContent.iconRes = R.drawable.task_center_adxmi;
            offerContent.title = activity.getString(R.string.offer_center_adxmi_title);
            offerContent.description = activity.getString(R.string.offer_center_adxmi_desc);
            offerContent.limit = offerSettings.adxmiLimit;
            offerContent.weight = offerSettings.adxmiWeight;
            OfferEntry offerEntry = new OfferEntry(NetworkType.ADXMI, OfferType.OFFER_WALL_INCENT_NORMAL, this.adxmiOffer, offerWallResponse == null ? 6 : offerWallResponse.order, offerWallResponse, offerContent);
            this.offers.add(offerEntry);
        }
        OfferWallConfig offerWallResponse2 = RemoteConfigManager.getInstance().getOfferWallConfig(NetworkType.NATIVEX);
        if (offerWallResponse2 == null || offerWallResponse2.enabled) {
            OfferContent offerContent2 = new OfferContent();
            offerContent2.iconRes = R.drawable.task_center_nativex;
            offerContent2.title = activity.getString(R.string.offer_center_nativex_title);
            offerContent2.description = activity.getString(R.string.offer_center_nativex_desc);
            offerContent2.limit = offerSettings.nativexLimit;
            offerContent2.weight = offerSettings.nativexWeight;
            OfferEntry offerEntry2 = new OfferEntry(NetworkType.NATIVEX, OfferType.OFFER_WALL_INCENT_NORMAL, this.nativexOffer, offerWallResponse2 == null ? 1 : offerWallResponse2.order, offerWallResponse2, offerContent2);
            this.offers.add(offerEntry2);
        }
        OfferWallConfig offerWallResponse3 = RemoteConfigManager.getInstance().getOfferWallConfig(NetworkType.FYBER);
        if (offerWallResponse3 == null || offerWallResponse3.enabled) {
            OfferContent offerContent3 = new OfferContent();
            offerContent3.iconRes = R.drawable.task_center_fyber;
            offerContent3.title = activity.getString(R.string.offer_center_fyber_title);
            offerContent3.description = activity.getString(R.string.offer_center_fyber_desc);
            offerContent3.limit = offerSettings.fyberLimit;
            offerContent3.weight = offerSettings.fyberWeight;
            OfferEntry offerEntry3 = new OfferEntry(NetworkType.FYBER, OfferType.OFFER_WALL_INCENT_NORMAL, this.fyberOffer, offerWallResponse3 == null ? 3 : offerWallResponse3.order, offerWallResponse3, offerContent3);
            this.offers.add(offerEntry3);
        }
        OfferWallConfig offerWallResponse4 = RemoteConfigManager.getInstance().getOfferWallConfig(NetworkType.PERSONALY);
        if (offerWallResponse4 == null || offerWallResponse4.enabled) {
            OfferContent offerContent4 = new OfferContent();
            offerContent4.iconRes = R.drawable.task_center_personaly;
            offerContent4.title = activity.getString(R.string.offer_center_personaly_title);
            offerContent4.description = activity.getString(R.string.offer_center_fyber_desc);
            offerContent4.limit = offerSettings.personalyLimit;
            offerContent4.weight = offerSettings.personalyWeight;
            OfferEntry offerEntry4 = new OfferEntry(NetworkType.PERSONALY, OfferType.OFFER_WALL_INCENT_NORMAL, this.personalyOffer, offerWallResponse4 == null ? 4 : offerWallResponse4.order, offerWallResponse4, offerContent4);
            this.offers.add(offerEntry4);
        }
        OfferWallConfig offerWallResponse5 = RemoteConfigManager.getInstance().getOfferWallConfig(NetworkType.SUPERSONIC);
        if (offerWallResponse5 == null || offerWallResponse5.enabled) {
            OfferContent offerContent5 = new OfferContent();
            offerContent5.iconRes = R.drawable.task_center_supersonic;
            offerContent5.title = activity.getString(R.string.offer_center_supersonic_title);
            offerContent5.description = activity.getString(R.string.offer_center_supersonic_desc);
            offerContent5.limit = offerSettings.supersonicLimit;
            offerContent5.weight = offerSettings.supersonicWeight;
            OfferEntry offerEntry5 = new OfferEntry(NetworkType.SUPERSONIC, OfferType.OFFER_WALL_INCENT_NORMAL, this.supersonicOffer, offerWallResponse5 == null ? 5 : offerWallResponse5.order, offerWallResponse5, offerContent5);
            this.offers.add(offerEntry5);
        }
        OfferWallConfig offerWallResponse6 = RemoteConfigManager.getInstance().getOfferWallConfig(NetworkType.TRIALPAY);
        if (offerWallResponse6 == null || offerWallResponse6.enabled) {
            OfferContent offerContent6 = new OfferContent();
            offerContent6.iconRes = R.drawable.task_center_trialpay;
            offerContent6.title = activity.getString(R.string.offer_center_trialpay_title);
            offerContent6.description = activity.getString(R.string.offer_center_trialpay_desc);
            offerContent6.limit = offerSettings.trialpayLimit;
            offerContent6.weight = offerSettings.trialpayWeight;
            OfferEntry offerEntry6 = new OfferEntry(NetworkType.TRIALPAY, OfferType.OFFER_WALL_INCENT_NORMAL, this.trialpayOffer, offerWallResponse6 == null ? 2 : offerWallResponse6.order, offerWallResponse6, offerContent6);
            this.offers.add(offerEntry6);
        }
        Collections.sort(this.offers);
    }

    /** Reads the stored settings and refreshes them when due. */
    OfferSettings loadSettings() {
        // This is null when nothing has been stored yet. refreshSettings then creates a fresh
        // instance whose zero timestamps make both the weights and the limits roll.
        String normalOfferWallNumber = AppPreferences.getInstance().getNormalOfferWallNumber();
        if (normalOfferWallNumber == null) {
            return refreshSettings((OfferSettings) null);
        }
        // The stored JSON is parsed back and passed through refreshSettings, so expired values are
        // re-rolled before use.
        return refreshSettings(new Gson().fromJson(normalOfferWallNumber, OfferSettings.class));
    }

    /** Re-rolls the weights every four hours and the limits every hour, then stores the settings. */
    OfferSettings refreshSettings(OfferSettings offerSettings) {
        OfferSettings offerSettings2;
        if (offerSettings != null) {
            offerSettings2 = offerSettings;
        } else {
            offerSettings2 = new OfferSettings();
        }
        // One clock reading serves both checks. For example, with weights rolled 3 hours ago and
        // limits 70 minutes ago, only the limits are re-rolled.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        if (timeInMillis - offerSettings2.weightsUpdated >= 14400000) {
            // nextInt(30) gives 0 to 29, so every weight lands in 10 to 39 inclusive.
            offerSettings2.adxmiWeight = new Random().nextInt(30) + 10;
            offerSettings2.fyberWeight = new Random().nextInt(30) + 10;
            offerSettings2.nativexWeight = new Random().nextInt(30) + 10;
            offerSettings2.personalyWeight = new Random().nextInt(30) + 10;
            offerSettings2.supersonicWeight = new Random().nextInt(30) + 10;
            offerSettings2.trialpayWeight = new Random().nextInt(30) + 10;
            offerSettings2.weightsUpdated = Calendar.getInstance().getTimeInMillis();
        }
        if (timeInMillis - offerSettings2.limitsUpdated >= 3600000) {
            // nextInt(5) gives 0 to 4, so every limit lands in 2 to 6 inclusive.
            offerSettings2.adxmiLimit = new Random().nextInt(5) + 2;
            offerSettings2.fyberLimit = new Random().nextInt(5) + 2;
            offerSettings2.nativexLimit = new Random().nextInt(5) + 2;
            offerSettings2.personalyLimit = new Random().nextInt(5) + 2;
            offerSettings2.supersonicLimit = new Random().nextInt(5) + 2;
            offerSettings2.trialpayLimit = new Random().nextInt(5) + 2;
            offerSettings2.limitsUpdated = Calendar.getInstance().getTimeInMillis();
        }
        // Written back on every call, even when neither interval has elapsed.
        AppPreferences.getInstance().setNormalOfferWallNumber(new Gson().toJson(offerSettings2));
        return offerSettings2;
    }

    /**
     * Opens each entry for the network without checking isReady. After loadOffers there is at most
     * one entry per network; before any fetch nothing matches.
     */
    public void showOffer(NetworkType networkType) {
        for (OfferEntry offerEntry : this.offers) {
            if (offerEntry.network == networkType) {
                offerEntry.provider.open();
            }
        }
    }

    /**
     * Opens the first video entry in sorted order whose provider reports isReady, then stops. It
     * returns false when the list is empty or no video helper is ready.
     */
    public boolean showVideoOffer() {
        boolean shown;
        Iterator<OfferEntry> it = this.offers.iterator();
        while (true) {
            if (!it.hasNext()) {
                shown = false;
                break;
            }
            OfferEntry next = it.next();
            if (next != null && next.type == OfferType.OFFER_WALL_INCENT_VIDEO && next.provider.isReady()) {
                shown = true;
                next.provider.open();
                break;
            }
        }
        return shown;
    }

    /**
     * Opens the first display entry in sorted order without a readiness check, and returns true as
     * soon as one is opened. With default priorities MOBVISTA_APPWALL (1) wins over
     * APPNEXT_APPWALL (2).
     */
    public boolean showDisplayOffer() {
        boolean shown;
        Iterator<OfferEntry> it = this.offers.iterator();
        while (true) {
            if (!it.hasNext()) {
                shown = false;
                break;
            }
            OfferEntry next = it.next();
            if (next != null && next.type == OfferType.OFFER_WALL_NON_INCENT_DISPLAY) {
                next.provider.open();
                shown = true;
                break;
            }
        }
        return shown;
    }

    /**
     * Opens the first incentivized wall in sorted order without a readiness check. With
     * all-default priorities that is NATIVEX, at priority 1.
     */
    public boolean showIncentOffer() {
        boolean shown;
        Iterator<OfferEntry> it = this.offers.iterator();
        while (true) {
            if (!it.hasNext()) {
                shown = false;
                break;
            }
            OfferEntry next = it.next();
            if (next != null && next.type == OfferType.OFFER_WALL_INCENT_NORMAL) {
                next.provider.open();
                shown = true;
                break;
            }
        }
        return shown;
    }
}
