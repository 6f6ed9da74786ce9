/*
 * Builds the task tab: a banner slider, a grid of operate cards, an offer-wall list, a social
 * invite list, a native ad and a new-game offer list. onAttach creates the managers that give the
 * data, and only when the host is an AppCompatActivity. onCreateView then reads config and data,
 * builds adapters over those lists, binds them to views and hooks up listeners, in that order.
 * Lifecycle calls pause and resume the offer walls and cards, and EventBus events keep the lists
 * up to date. Remote config decides the Kiip prompt, when new-game offers start and who sees the
 * lucky-cash card.
 */
package gift.wallet.offerui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.belsania.LockScreenManager;
import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.adapter.OfferLikeCashAdapter;
import gift.wallet.adapter.OfferwallAdapter;
import gift.wallet.adapter.OperateAdapter;
import gift.wallet.adapter.SocialOfferAdapter;
import gift.wallet.callback.ResultListener;
import gift.wallet.modules.offerwall.BasicOfferWallHelper;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.banner.BannerManager;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.BonusConfig;
import gift.wallet.modules.config.model.data.ShowConfig;
import gift.wallet.modules.config.model.data.ShowKiipConfig;
import gift.wallet.modules.config.model.data.TaskFragmentConfig;
import gift.wallet.modules.result.Flag;
import gift.wallet.modules.result.Index;
import gift.wallet.modules.result.Listener;
import gift.wallet.modules.result.Marker;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;
import gift.wallet.modules.offerquest.OfferQuestCallback;
import gift.wallet.modules.offerquest.OfferQuestManager;
import gift.wallet.modules.offerquest.OfferQuestManager2;
import gift.wallet.modules.operate.OperateManager;
import gift.wallet.modules.operate.card.OperateCard;
import gift.wallet.modules.social.InviteOptionLoader;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.holders.OfferInfo;
import gift.wallet.views.holders.RewardItem;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends Fragment implements ViewPagerEx.OnPageChangeListener, ResultListener, BasicOfferWallHelper.OfferWallListener {

    private Context hostContext;
    private SliderLayout bannerSlider;
    private BannerManager bannerController;
    private NativeAdController nativeAdController;

    private RecyclerView offersRecycler;
    private RecyclerView socialOffersRecycler;
    private RecyclerView luckyCashRecycler;

    private OperateManager offerListManager;
    private OfferWallManager offerWallManager;
    private InviteOptionLoader socialOfferManager;
    private List<OperateCard> offerItems;
    private List<RewardItem> offerViewItems;
    private List<OfferInfo> socialItems;
    private OperateAdapter offersAdapter;
    private OfferwallAdapter offersCardAdapter;
    private SocialOfferAdapter socialAdapter;

    private RecyclerView newGameRecycler;
    private TextView newGameMoreText = null;
    private CardView luckyCashCard = null;
    private OfferLikeCashAdapter newGameAdapter;

    /**
     * Remote task-tab config, read in loadOfferData. Its owAdIndex places the placeholder item in
     * the offer-wall list.
     */
    TaskFragmentConfig listAdapterHolder;
    private LinearLayout lockScreenSignLayout = null;

    /**
     * Kiip prompt config, read in bindListeners and checked in onResume.
     */
    private ShowKiipConfig pendingPrompt;

    /**
     * Becomes true on the first onNewGameOffers call, so that call makes no banner refresh.
     */
    private boolean firstLoadDone;
    /**
     * Next position in the DUAPP offer rotation for the banner. It wraps to 0 when it passes the
     * list size.
     */
    private int rotationIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below depend on their order. The lock-screen layout must exist before the
        // operate adapter gets it. The data lists must exist before the adapters wrap them. The
        // adapters must exist before views bind them. newGameMoreText is found in bindViews before
        // bindListeners checks it.
        final View rootView = inflater.inflate(R.layout.fragment_task, container, false);

        //Initialize top layout view.
        bindLockScreenSign(rootView);

        //Load basic config and offer data.
        loadOfferData();

        //Initialize different adapters
        initAdapters();

        //Bind dat with different view.
        bindViews(rootView);

        //Bind listeners and read the Kiip config
        bindListeners();

        return rootView;
    }

    private void bindLockScreenSign(View rootView) {
        lockScreenSignLayout = (LinearLayout) rootView.findViewById(R.id.lock_screen_sign_ll);
        // The sign row is shown only while LockScreenManager reports the lock screen as on.
        if (!LockScreenManager.getInstance().isLocked()) {
            lockScreenSignLayout.setVisibility(View.GONE);
        } else {
            lockScreenSignLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapters() {
        initOffersAdapter();
        initSocialAdapter();
        initSocialAdapterList();
        initNewGameWall();
    }

    private void bindViews(View rootView) {
        bindBanner(rootView);
        bindOffersArea(rootView);
        bindOffersList(rootView);
        bindSocialOffers(rootView);
        bindNativeAd(rootView);
        bindLuckyCashArea(rootView);
    }


    private void bindListeners() {
        if (newGameMoreText != null) {
            newGameMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" link posts an Index event for the game tab, so whoever listens
                    // can switch tabs.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Index(R.id.tab_game));
                }
            });
        }

        //read the Kiip prompt config.
        pendingPrompt = RemoteConfigManager.getInstance().getShowKiipConfig();
    }

    private void initOffersAdapter() {
        // The adapter gets the offerItems list as it stands now, so loadOfferItems must run first.
        offersAdapter = new OperateAdapter(getContext(), offerItems, lockScreenSignLayout);
    }

    private void initSocialAdapter() {
        offersCardAdapter = new OfferwallAdapter(getContext(), offerViewItems, this);
    }

    private void initNewGameWall() {
        // init offer quest, request data
        OfferQuestManager2.getInstance().loadOffers(getActivity(), new OfferQuestCallback() {
            @Override
            public void onComplete() {
                if (newGameAdapter != null) {
                    newGameAdapter.setOffers(OfferQuestManager2.getInstance().getOffers());
                    newGameAdapter.notifyDataSetChanged();
                }
                refreshNewGameWall();
            }
        });
        // The adapter starts with no offers. They are set later by the load callback or by a Flag
        // event.
        newGameAdapter = new OfferLikeCashAdapter(hostContext, null);
    }

    private void refreshNewGameWall() {
        BonusConfig gameConfig = RemoteConfigManager.getInstance().getDuappOfferQuestConfig();
        boolean isPayUser = isPaidUser(AppPreferences.getInstance().getAppFlyerMediaType());
        // At most one audience rule matches, based on openUserType. Example: openUserType of
        // MONEY_USER with a paid user gives isOpenMoneyUser true, so the quest starts if enabled.
        // GOOD_USER with the same user matches nothing.
        boolean isOpenAllUser = gameConfig.openUserType.equals(BonusConfig.OpenUserType.ALL.getValue());
        boolean isOpenMoneyUser = isPayUser && gameConfig.openUserType.equals(BonusConfig.OpenUserType.MONEY_USER.getValue());
        boolean isOpenGoodUser = !isPayUser && gameConfig.openUserType.equals(BonusConfig.OpenUserType.GOOD_USER.getValue());

        if (gameConfig.enabled && (isOpenAllUser || isOpenMoneyUser || isOpenGoodUser)) {
            OfferQuestManager.getInstance().start(hostContext);
        }
    }

    private void initSocialAdapterList() {
        socialAdapter = new SocialOfferAdapter(getContext(), socialItems);
    }

    private void bindOffersArea(View rootView) {
        luckyCashRecycler = (RecyclerView) rootView.findViewById(R.id.operateArea);
        // A two-column grid. The span lookup is set only when every card has a size, because the
        // lookup reads config.size for each position.
        final GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
        if (hasSmallOffers()) {
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A "small" card takes one of the two spans. Any other size takes the span
                    // returned by gridManager.getSpanCount().
                    return offerItems.get(position).config.size.equals("small") ? 1 : gridManager.getSpanCount();
                }
            });
        }
        luckyCashRecycler.setLayoutManager(gridManager);
        luckyCashRecycler.setAdapter(offersAdapter);
    }

    private void bindLuckyCashArea(View rootView) {
        luckyCashCard = (CardView) rootView.findViewById(R.id.offer_like_luckycash_card_view);
        newGameMoreText = (TextView) rootView.findViewById(R.id.task_new_game_wall_more_tv);
        newGameRecycler = (RecyclerView) rootView.findViewById(R.id.offer_like_luckycash);
        newGameRecycler.setHasFixedSize(false);
        LinearLayoutManager offersLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        newGameRecycler.setLayoutManager(offersLayoutManager);
        newGameRecycler.setAdapter(newGameAdapter);
        ShowConfig showConfig = RemoteConfigManager.getInstance().getOrganicUserShowOfferQuest();
        // The card is hidden only when a config exists, its show flag is false and the user is not
        // paid. A missing config leaves the card visible.
        if (showConfig != null && !showConfig.show && !isPaidUser(AppPreferences.getInstance().getAppFlyerMediaType())) {
            luckyCashCard.setVisibility(View.GONE);
        } else {
            luckyCashCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null agentName always gives false, even when the stored user type is "m". Otherwise the
     * user is paid if the stored type is "m" or the media source is one of the three named values.
     */
    private boolean isPaidUser(String agentName) {
        boolean isPayUser = false;

        if (agentName != null) {
            FullyUserInfo info = UserPreferences.getInstance().getUserInfo();
            //Determine whether the user is paying user by the ut attr

            if (info != null && info.ut != null && info.ut.equals("m")) {
                isPayUser = true;
            } else if (agentName.equals("Facebook Ads")
                    || agentName.equals("SelfTraffic")
                    || agentName.equals("SocialShare")) {
                isPayUser = true;
            }
        }
        return isPayUser;
    }

    private void bindOffersList(View rootView) {
        offersRecycler = (RecyclerView) rootView.findViewById(R.id.offersArea);
        offersRecycler.setHasFixedSize(false);
        LinearLayoutManager offersLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        offersRecycler.setLayoutManager(offersLayoutManager);
        offersRecycler.setAdapter(offersCardAdapter);
    }

    private void bindSocialOffers(View rootView) {
        socialOffersRecycler = (RecyclerView) rootView.findViewById(R.id.socialOffersArea);
        socialOffersRecycler.setHasFixedSize(false);
        LinearLayoutManager offersLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        socialOffersRecycler.setLayoutManager(offersLayoutManager);
        socialOffersRecycler.setAdapter(socialAdapter);
    }

    private void bindNativeAd(View rootView) {
        LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.fb_native_ad_container);
        // The controller gets the host context. If that is not an Activity, the ad loads but is
        // never drawn.
        nativeAdController = new NativeAdController(hostContext, adContainer);
        nativeAdController.loadAd();
    }

    private void loadOfferData() {
        // The config is read before the lists are built, because loadSocialItems uses it to place
        // the placeholder item.
        listAdapterHolder = RemoteConfigManager.getInstance().getTaskFragmentConfig();
        loadOfferItems();
        loadSocialItems();
        loadSocialList();
    }

    private void loadOfferItems() {
        if (offerItems != null) {
            offerItems.clear();
        } else {
            offerItems = new ArrayList<>();
        }
        // offerListManager is only created in onAttach when the context is an
        // android.support.v7.app.AppCompatActivity.
        offerItems = offerListManager.getCards();
    }

    private void loadSocialItems() {
        if (offerViewItems != null) {
            offerViewItems.clear();
        } else {
            offerViewItems = new ArrayList<>();
        }

        // Each offer-wall entry becomes one RewardItem, in the manager's order.
        if (offerWallManager != null && offerWallManager.getOfferWalls() != null) {
            for (OfferWallManager.OfferWallEntry entry : offerWallManager.getOfferWalls()) {
                RewardItem item = buildOfferItem(entry);
                offerViewItems.add(item);
            }
        }

        // A placeholder item marked selected is added whenever the task config exists. List.add
        // with an index needs 0..size. Example: with 3 entries and owAdIndex 1, the placeholder
        // becomes the second item.
        if (listAdapterHolder != null) {
            RewardItem rewardItem = new RewardItem();
            rewardItem.selected = true;

            if (offerViewItems.size() == 0) {
                offerViewItems.add(rewardItem);
            } else {
                offerViewItems.add(listAdapterHolder.owAdIndex, rewardItem);
            }
        }
    }

    private RewardItem buildOfferItem(OfferWallManager.OfferWallEntry entry) {
        RewardItem item = new RewardItem();
        item.position = entry.info.iconResId;
        item.title = entry.info.title;
        item.subtitle = entry.info.description;
        item.game = entry.provider;
        item.coins = entry.info.bonus;
        // imageUrl holds a count label, not a URL. Example: rate 12 gives "12 Offers".
        item.imageUrl = entry.info.rate + " Offers";

        // Entries with no config count as enabled.
        if (entry.config != null) {
            item.enabled = entry.config.enabled;
        } else {
            item.enabled = true;
        }

        return item;
    }

    private void loadSocialList() {
        // The invite list is built only once. Later refreshes refill this same list in place, so
        // the adapter keeps its reference to it.
        if (socialItems == null) {
            socialItems = socialOfferManager.buildInviteItems();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Registration happens here, and onDestroy unregisters, so Index, Listener, Marker and
        // Flag events reach this fragment only while it is attached.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        super.onAttach(context);

        this.hostContext = context;
        // The managers exist only for an AppCompatActivity host. With any other host,
        // offerListManager and socialOfferManager stay null, and the later calls that use them
        // have no null check.
        if (context instanceof android.support.v7.app.AppCompatActivity) {
            // OfferWallManager is shared through getInstance, so this fragment sets itself as its
            // activity's listener.
            offerWallManager = OfferWallManager.getInstance();
            offerWallManager.setActivity((android.support.v7.app.AppCompatActivity) context);
            offerWallManager.setListener(this);

            offerListManager = new OperateManager(hostContext);
            socialOfferManager = new InviteOptionLoader(hostContext);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (offerWallManager != null) {
            offerWallManager.pauseAll();
        }
        // Pairs with showAll in onResume, so cards are hidden while the fragment is not shown.
        offerListManager.hideAll();
        MobclickAgent.onPageEnd("TaskFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cards and ends the event registration made in onAttach.
        offerListManager.releaseAll();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (offerWallManager != null) {
            int spinTimes = AppPreferences.getInstance().getLuckySpinTimes();
            // The Kiip wall opens only when enabled, aimed at "taskFragment", and the spin count
            // has reached the interval. Example: with interval 3 and 3 spins the wall opens and
            // the count resets to 0, so it takes 3 more spins to open again.
            if (pendingPrompt.enabled
                    && "taskFragment".equals(pendingPrompt.showActivityName)
                    && spinTimes >= pendingPrompt.showKiipInterval) {
                offerWallManager.showOfferWall(OfferWallManager.OfferWallProvider.KIIP);
                AppPreferences.getInstance().setLuckySpinTimes(0);
            }
            offerWallManager.resumeAll();
        }
        offerListManager.showAll();
        MobclickAgent.onPageStart("TaskFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void bindBanner(View rootView) {
        bannerSlider = (SliderLayout) rootView.findViewById(R.id.main_slider);
        // Auto-cycling is stopped before BannerManager sets up the slider.
        bannerSlider.stopAutoCycle();
        bannerController = new BannerManager(getContext(), bannerSlider);
        bannerController.setup();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onLoaded(BasicOfferWallHelper helper) {

    }

    @Override
    public void onOpened(BasicOfferWallHelper helper) {

    }

    @Override
    public void onClosed(BasicOfferWallHelper helper) {
    }

    @Override
    public void onError(BasicOfferWallHelper helper) {
    }

    @Override
    public void onCompleted(OfferWallManager.OfferWallProvider type) {
        if (offerWallManager != null) {
            offerWallManager.init(type);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onShowOfferWall(Listener event) {
        // The Listener event names which offer wall to set up. It is ignored when there is no
        // manager.
        if (event != null && offerWallManager != null) {
            offerWallManager.init(event.listener);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onUpdateSocialOfferList(Marker event) {
        // Refills the list in place and then notifies the adapter, so the adapter's list reference
        // stays valid.
        socialItems.clear();
        socialItems.addAll(socialOfferManager.buildInviteItems());
        socialAdapter.notifyDataSetChanged();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onUpdateNewGameWall(Flag event) {
        if (newGameAdapter != null) {
            List<OfferQuestBean> offers = OfferQuestManager2.getInstance().getOffers();
            newGameAdapter.setOffers(offers);
            // Updating the banner is optional per event. The list adapter is refreshed either way.
            if (event.getEnabled()) {
                onNewGameOffers(offers);
            }
            newGameAdapter.notifyDataSetChanged();
        }
    }

    // The first call only marks the initial load; later calls rotate through the DUAPP offers for the banner.
    public void onNewGameOffers(List<OfferQuestBean> offers) {
        // Example: with DUAPP offers A, B and C, later calls show A, then B, then C. After that
        // the index has reached 3 and wraps to 0 for A. With no DUAPP offers, the banner gets
        // null.
        if (firstLoadDone) {
            List<OfferQuestBean> duappOffers = new ArrayList<>();
            for (OfferQuestBean offer : offers) {
                if (offer.offerType == OfferQuestBean.OfferType.DUAPP) {
                    duappOffers.add(offer);
                }
            }

            OfferQuestBean offer = null;
            if (!duappOffers.isEmpty()) {
                if (rotationIndex >= duappOffers.size()) {
                    rotationIndex = 0;
                }
                offer = duappOffers.get(rotationIndex++);
            }
            if (bannerController != null) {
                bannerController.refreshOffers(offer);
            }
        } else {
            firstLoadDone = true;
        }
    }

    /**
     * Returns true when the list exists and every card has a config with a size, and also for an
     * empty list. The grid applies its per-card span only in that case.
     */
    private boolean hasSmallOffers() {
        if (offerItems != null) {
            for (int i = 0; i < offerItems.size(); i++) {
                if (offerItems.get(i) == null || offerItems.get(i).config == null || offerItems.get(i).config.size == null) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

}
