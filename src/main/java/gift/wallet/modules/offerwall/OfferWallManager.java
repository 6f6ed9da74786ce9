/*
 * Singleton that builds the list of enabled offer walls, starts their SDKs and routes show, pause
 * and resume requests to them by provider. setActivity reads the remote provider config and
 * creates one helper per provider. It keeps an entry only for providers whose config item exists
 * and is enabled, sorts the entries by the item's order and starts each helper with a user key
 * built from device data. Each entry also carries display info whose rate and bonus come from a
 * locally stored config that is re-randomised on fixed intervals. setListener, init and
 * showOfferWall need setActivity to have run first.
 */
package gift.wallet.modules.offerwall;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;

import gift.wallet.R;
import gift.wallet.modules.ads.config.OfferWallItem;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.widgets.PlayServicesChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class OfferWallManager {

    /**
     * Created when the class loads; getInstance also creates one if this field is null.
     */
    private static OfferWallManager instance = new OfferWallManager();

    /**
     * Keys used to look up each provider's remote config item and to route show requests; each
     * helper also logs this name with its analytics events.
     */
    public enum OfferWallProvider {
        ADXMI, FYBER, NATIVEX,  PERSONALY, SUPERSONIC, TRIALPAY, KIIP, TAPJOY, TAPRESEARCH, POLLFISH
    }

    /**
     * One enabled provider: its helper, its remote config item and the info built for display. It
     * implements the raw Comparable, so sorting casts the other object to OfferWallEntry.
     */
    public class OfferWallEntry implements Comparable {
        public OfferWallProvider provider;
        public BasicOfferWallHelper helper;
        public OfferWallItem config;
        public OfferWallInfo info;

        @Override
        public int compareTo(Object another) {
            return comparePriority((OfferWallEntry) another);
        }

        public OfferWallEntry(OfferWallProvider provider, BasicOfferWallHelper helper, OfferWallItem config, OfferWallInfo info) {
            this.provider = provider;
            this.helper = helper;
            this.config = config;
            this.info = info;
        }

        /**
         * Orders entries by the config item's order field, ascending. For example, an entry with
         * order 1 compared with one with order 3 returns -2, so it sorts first.
         */
        public int comparePriority(OfferWallEntry anotherWall) {
            return this.config.order - anotherWall.config.order;
        }
    }

    /**
     * Per-provider rate and bonus values, stored locally as JSON, plus the time in milliseconds
     * when each group was last re-randomised.
     */
    public class OfferWallConfig {
        public int adxmiRate;
        public int fyberRate;
        public int supersonicRate;
        public int nativexRate;
        public int trialpayRate;
        public int personalyRate;
        public int kiipRate;
        public int tapjoyRate;
        public int tapresearchRate;
        public int pollfishRate;

        public int adxmiBonus;
        public int fyberBonus;
        public int supersonicBonus;
        public int nativexBonus;
        public int trialpayBonus;
        public int personalyBonus;
        public int kiipBonus;
        public int tapjoyBonus;
        public int tapresearchBonus;
        public int pollfishBonus;

        public long lastRateRefresh;
        public long lastBonusRefresh;
    }

    /**
     * Display data for one entry; bonus and rate are copied from OfferWallConfig when the entry is
     * built.
     */
    public class OfferWallInfo {
        public int iconResId;
        public String title;
        public String description;
        public int bonus;
        public int rate;
    }

    public AppCompatActivity activity;

    /**
     * Enabled entries sorted by order. It is null until setActivity runs with a non-null activity,
     * and an empty list when no remote provider config is available.
     */
    private List<OfferWallEntry> offerWalls;

    /**
     * All ten helpers are recreated on each setActivity call with a non-null activity, whether or
     * not their provider is enabled.
     */
    private AdxmiOfferWall adxmiOffers;
    private FyberOfferWall fyberOffers;
    private NativeXOfferWall nativexOffers;
    private PersonaOfferWall personalyOffers;
    private SupersonicOfferwall supersonicOffers;
    private TrialpayOfferwall trialpayOffers;
    private KiipOfferWall kiipOffers;
    private TapjoyOfferwall tapjoyOffers;
    private TapResearchSurvey tapResearchOffers;
    private PollfishSurvey pollfishOffers;


    /**
     * The remote config that decides which providers are enabled, along with their titles,
     * descriptions, order and SDK ids.
     */
    private gift.wallet.modules.ads.config.OfferWallConfig providerConfig;



    public static OfferWallManager getInstance() {
        if (instance == null) {
            instance = new OfferWallManager();
        }

        return instance;
    }

    private OfferWallManager() {
    }

    /**
     * Each call replaces every helper and starts every enabled SDK again, dropping any listeners
     * set earlier, so setListener has to follow setActivity. With a null activity nothing is rebuilt.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;

        if (this.activity != null) {

            offerWalls = new ArrayList<OfferWallEntry>();

            adxmiOffers = new AdxmiOfferWall();
            fyberOffers = new FyberOfferWall();
            nativexOffers = new NativeXOfferWall();
            personalyOffers = new PersonaOfferWall();
            supersonicOffers = new SupersonicOfferwall();
            trialpayOffers = new TrialpayOfferwall();

            kiipOffers = new KiipOfferWall();

            tapjoyOffers = new TapjoyOfferwall();
            tapResearchOffers = new TapResearchSurvey();
            pollfishOffers = new PollfishSurvey();

            // If this returns null, offerWalls stays empty and no SDK is started.
            providerConfig = RemoteConfigManager.getInstance().getNewOfferwallsSandwitchConfig();

            // The local config is loaded before the provider check, so rates and bonuses are
            // refreshed and saved even when no provider is enabled.
            OfferWallConfig config = loadConfig();

            OfferWallItem adxmi_item;
            OfferWallItem supersonic_item;
            OfferWallItem fyber_item;
            OfferWallItem trialpay_item;
            OfferWallItem nativex_item;
            OfferWallItem personaly_item;

            if (providerConfig != null) {
                // A provider is added only when its item exists and is enabled. Each block adds at
                // most one entry, so every provider appears in the list at most once.
                adxmi_item = providerConfig.findOfferWall(OfferWallProvider.ADXMI);
                if (adxmi_item != null) {
                    if (adxmi_item.enabled) {
                        OfferWallInfo adxmi_info = new OfferWallInfo();
                        adxmi_info.iconResId = R.drawable.task_center_adxmi;
                        adxmi_info.title = adxmi_item.title;
                        adxmi_info.description = adxmi_item.desc;
                        adxmi_info.bonus = config.adxmiBonus;
                        adxmi_info.rate = config.adxmiRate;

                        // The title and description come from the remote item, the icon from app
                        // resources, and the bonus and rate from the local config.
                        offerWalls.add(new OfferWallEntry(OfferWallProvider.ADXMI, adxmiOffers, adxmi_item, adxmi_info));
                    }
                }

                fyber_item = providerConfig.findOfferWall(OfferWallProvider.FYBER);
                if (fyber_item != null) {
                    if (fyber_item.enabled) {
                        OfferWallInfo fyber_info = new OfferWallInfo();
                        fyber_info.iconResId = R.drawable.task_center_fyber;
                        fyber_info.title = fyber_item.title;
                        fyber_info.description = fyber_item.desc;
                        fyber_info.bonus = config.fyberBonus;
                        fyber_info.rate = config.fyberRate;

                        offerWalls.add(new OfferWallEntry(OfferWallProvider.FYBER, fyberOffers, fyber_item, fyber_info));
                    }
                }

                nativex_item = providerConfig.findOfferWall(OfferWallProvider.NATIVEX);
                if (nativex_item != null) {
                    if (nativex_item.enabled) {
                        OfferWallInfo nativex_info = new OfferWallInfo();
                        nativex_info.iconResId = R.drawable.task_center_nativex;
                        nativex_info.title = nativex_item.title;
                        nativex_info.description = nativex_item.desc;
                        nativex_info.bonus = config.nativexBonus;
                        nativex_info.rate = config.nativexRate;

                        offerWalls.add(new OfferWallEntry(OfferWallProvider.NATIVEX, nativexOffers, nativex_item, nativex_info));
                    }
                }

                personaly_item = providerConfig.findOfferWall(OfferWallProvider.PERSONALY);
                if (personaly_item != null) {
                    if (personaly_item.enabled) {
                        OfferWallInfo personaly_info = new OfferWallInfo();
                        personaly_info.iconResId = R.drawable.task_center_personaly;
                        personaly_info.title = personaly_item.title;
                        personaly_info.description = personaly_item.desc;
                        personaly_info.bonus = config.personalyBonus;
                        personaly_info.rate = config.personalyRate;

                        offerWalls.add(new OfferWallEntry(OfferWallProvider.PERSONALY, personalyOffers, personaly_item, personaly_info));
                    }
                }

                supersonic_item = providerConfig.findOfferWall(OfferWallProvider.SUPERSONIC);
                if (supersonic_item != null) {
                    if (supersonic_item.enabled) {
                        OfferWallInfo supersonic_info = new OfferWallInfo();
                        supersonic_info.iconResId = R.drawable.task_center_supersonic;
                        supersonic_info.title = supersonic_item.title;
                        supersonic_info.description = supersonic_item.desc;
                        supersonic_info.bonus = config.supersonicBonus;
                        supersonic_info.rate = config.supersonicRate;

                        offerWalls.add(new OfferWallEntry(OfferWallProvider.SUPERSONIC, supersonicOffers, supersonic_item, supersonic_info));
                    }
                }

                trialpay_item = providerConfig.findOfferWall(OfferWallProvider.TRIALPAY);
                if (trialpay_item != null) {
                    if (trialpay_item.enabled) {
                        OfferWallInfo trialpay_info = new OfferWallInfo();
                        trialpay_info.iconResId = R.drawable.task_center_trialpay;
                        trialpay_info.title = trialpay_item.title;
                        trialpay_info.description = trialpay_item.desc;
                        trialpay_info.bonus = config.trialpayBonus;
                        trialpay_info.rate = config.trialpayRate;

                        offerWalls.add(new OfferWallEntry(OfferWallProvider.TRIALPAY, trialpayOffers, trialpay_item, trialpay_info));
                    }
                }

                OfferWallItem kiip_item = providerConfig.findOfferWall(OfferWallProvider.KIIP);
                if (kiip_item != null) {
                    if (kiip_item.enabled) {
                        OfferWallInfo kiip_info = new OfferWallInfo();
                        kiip_info.iconResId = R.drawable.task_center_kiip;
                        kiip_info.title = kiip_item.title;
                        kiip_info.description = kiip_item.desc;
                        kiip_info.bonus = config.kiipBonus;
                        kiip_info.rate = config.kiipRate;

                        offerWalls.add(new OfferWallEntry(OfferWallProvider.KIIP, kiipOffers, kiip_item, kiip_info));
                    }
                }

                OfferWallItem tapjoy_item = providerConfig.findOfferWall(OfferWallProvider.TAPJOY);
                if (tapjoy_item != null) {
                    if (tapjoy_item.enabled) {
                        OfferWallInfo tapjoy_info = new OfferWallInfo();
                        tapjoy_info.iconResId = R.drawable.task_center_tapjoy;
                        tapjoy_info.title = tapjoy_item.title;
                        tapjoy_info.description = tapjoy_item.desc;
                        tapjoy_info.bonus = config.tapjoyBonus;
                        tapjoy_info.rate = config.tapjoyRate;

                        offerWalls.add(new OfferWallEntry(OfferWallProvider.TAPJOY, tapjoyOffers, tapjoy_item, tapjoy_info));
                    }
                }

                OfferWallItem tapresearch_item = providerConfig.findOfferWall(OfferWallProvider.TAPRESEARCH);
                if (tapresearch_item != null) {
                    if (tapresearch_item.enabled) {
                        OfferWallInfo tapresearch_info = new OfferWallInfo();
                        tapresearch_info.iconResId = R.drawable.task_center_tapresearch;
                        tapresearch_info.title = tapresearch_item.title;
                        tapresearch_info.description = tapresearch_item.desc;
                        tapresearch_info.bonus = config.tapresearchBonus;
                        tapresearch_info.rate = config.tapresearchRate;

                        offerWalls.add(new OfferWallEntry(OfferWallProvider.TAPRESEARCH, tapResearchOffers, tapresearch_item, tapresearch_info));
                    }
                }

                OfferWallItem pollfish_item = providerConfig.findOfferWall(OfferWallProvider.POLLFISH);
                if (pollfish_item != null) {
                    if (pollfish_item.enabled) {
                        OfferWallInfo pollfish_info = new OfferWallInfo();
                        pollfish_info.iconResId = R.drawable.task_center_polifish;
                        pollfish_info.title = pollfish_item.title;
                        pollfish_info.description = pollfish_item.desc;
                        pollfish_info.bonus = config.pollfishBonus;
                        pollfish_info.rate = config.pollfishRate;

                        offerWalls.add(new OfferWallEntry(OfferWallProvider.POLLFISH, pollfishOffers, pollfish_item, pollfish_info));
                    }
                }

                // Sorting uses OfferWallEntry.compareTo, so the list follows the remote order
                // values; entries with equal order keep their insertion order, because
                // Collections.sort is stable.
                Collections.sort(offerWalls);

                // SDKs start only after the list is sorted, so they start in display order;
                // helpers of disabled providers are created but never started.
                startOfferWalls();
            }
        }
    }

    private void startOfferWalls() {
        if (activity != null) {
            for (OfferWallEntry entry : offerWalls) {
                // start stores the activity and config, assigns the provider and runs initSdk; a
                // new user key is built for each entry.
                entry.helper.start(activity, buildUserKey(), entry.config);
            }
        }
    }

    /**
     * offerWalls is null until setActivity has run with a non-null activity, so calling this earlier
     * throws.
     */
    public void setListener(BasicOfferWallHelper.OfferWallListener listener) {
        for (OfferWallEntry entry : offerWalls) {
            entry.helper.setListener(listener);
        }
    }

    /**
     * Shows the given provider's wall with a loading dialog. While isAuthPending returns true,
     * Fyber requests go to Supersonic instead. If the target provider has no entry, nothing
     * happens.
     */
    public void init(OfferWallProvider provider) {
        if (activity != null) {
            if (OfferWallProvider.FYBER == provider) {
                if (PlayServicesChecker.isAuthPending()) {
                    provider = OfferWallProvider.SUPERSONIC;
                }
            }

            // This matches at most one entry, given how setActivity builds the list.
            for (OfferWallEntry entry : offerWalls) {
                if (entry.provider == provider) {
                    entry.helper.showWithLoading();
                }
            }
        }
    }

    /**
     * Uses the same routing as init(provider), but shows without a loading dialog.
     */
    public void showOfferWall(OfferWallProvider provider) {
        if (activity != null) {
            if (OfferWallProvider.FYBER == provider) {
                if (PlayServicesChecker.isAuthPending()) {
                    provider = OfferWallProvider.SUPERSONIC;
                }
            }

            for (OfferWallEntry entry : offerWalls) {
                if (entry.provider == provider) {
                    entry.helper.reshowOfferWall();
                }
            }
        }
    }

    /**
     * Unlike setListener, this and pauseAll return quietly when setActivity has not built the
     * list.
     */
    public void resumeAll() {
        if (activity != null && offerWalls != null) {
            for (OfferWallEntry entry : offerWalls) {
                entry.helper.resumeSession();
            }
        }
    }

    public void pauseAll() {
        if (activity != null && offerWalls != null) {
            for (OfferWallEntry entry : offerWalls) {
                entry.helper.pauseSession();
            }
        }
    }

    public void release() {
    }

    /**
     * Returns the live list itself, so callers see later sorting and rebuilds; it is null before
     * setActivity has built the list.
     */
    public List<OfferWallEntry> getOfferWalls() {
        return offerWalls;
    }

    /**
     * Reads the stored JSON. When nothing is stored, a fresh config is made, and every value in it
     * is randomised because its timestamps start at 0.
     */
    OfferWallConfig loadConfig() {
        String raw = AppPreferences.getInstance().getNormalOfferWallNumber();

        OfferWallConfig cfg;

        if (raw == null) {
            cfg = refreshConfig(null);
        } else {
            cfg = refreshConfig(new Gson().fromJson(raw, OfferWallConfig.class));
        }

        return cfg;
    }

    /**
     * Re-randomises the rates once at least 14400000 ms have passed since lastRateRefresh and the
     * bonuses once at least 3600000 ms have passed since lastBonusRefresh, measured from now. For
     * example, a config last refreshed two hours ago keeps its rates and gets new bonuses.
     */
    OfferWallConfig refreshConfig(OfferWallConfig cfg) {
        if (cfg == null) {
            cfg = new OfferWallConfig();
        }

        long now = Calendar.getInstance().getTimeInMillis();

        // 4 hours
        if (now - cfg.lastRateRefresh >= 14400000) {
            // nextInt(30) returns 0 to 29, so each rate falls between 10 and 39.
            cfg.adxmiRate = new Random().nextInt(30) + 10;
            cfg.fyberRate = new Random().nextInt(30) + 10;
            cfg.nativexRate = new Random().nextInt(30) + 10;
            cfg.personalyRate = new Random().nextInt(30) + 10;
            cfg.supersonicRate = new Random().nextInt(30) + 10;
            cfg.trialpayRate = new Random().nextInt(30) + 10;
            cfg.kiipRate = new Random().nextInt(30) + 10;
            cfg.tapjoyRate = new Random().nextInt(30) + 10;
            cfg.tapresearchRate = new Random().nextInt(30) + 10;
            cfg.pollfishRate = new Random().nextInt(30) + 10;

            // The stamp is read from the clock again rather than reusing now, so it can be
            // slightly later than the time used in the comparison.
            cfg.lastRateRefresh = Calendar.getInstance().getTimeInMillis();
        }

        // 1 hour
        if (now - cfg.lastBonusRefresh >= 3600000) {
            // 2 - 6 bonus
            cfg.adxmiBonus = new Random().nextInt(5) + 2;
            cfg.fyberBonus = new Random().nextInt(5) + 2;
            cfg.nativexBonus = new Random().nextInt(5) + 2;
            cfg.personalyBonus = new Random().nextInt(5) + 2;
            cfg.supersonicBonus = new Random().nextInt(5) + 2;
            cfg.trialpayBonus = new Random().nextInt(5) + 2;
            cfg.kiipBonus = new Random().nextInt(5) + 2;
            cfg.tapjoyBonus = new Random().nextInt(5) + 2;
            cfg.tapresearchBonus = new Random().nextInt(5) + 2;
            cfg.pollfishBonus = new Random().nextInt(5) + 2;

            cfg.lastBonusRefresh = Calendar.getInstance().getTimeInMillis();
        }

        // The config is saved on every call, even when neither interval has passed.
        AppPreferences.getInstance().setNormalOfferWallNumber(new Gson().toJson(cfg));

        return cfg;
    }

    /**
     * Builds the key passed to every helper as its user id: the user id, the Android id, a root
     * flag of 1 or 0, a literal |0|, the VPN/proxy status and an app tag. For user 42 with Android
     * id abc on a rooted device with status V, it gives "42-abc-1|0|V-Android_Wallet".
     */
    public static String buildUserKey() {
        int isRooted = DeviceInfo2.isRooted() ? 1 : 0;

        return UserPreferences.getInstance().getUserId() + "-" + DeviceInfo2.getAndroidId() + "-" + isRooted + "|0|"
                + DeviceInfo2.getVpnProxyStatus() + "-Android_Wallet";
    }

}
