/*
 * Shows the gift cards available for the user's country in a pull-to-refresh list, with a country
 * selector above it. onCreateView runs three stages in order: initialize loads the country
 * settings and creates the picker and adapter, bindViews finds the views and attaches the adapter,
 * and setupViews wires the picker and starts the first load. loadCards empties the shared sections
 * list, requests cards for the stored user id and countryCode, and on success refills that same
 * list before notifying the adapter. Choosing another country, pulling to refresh or retrying
 * after an error all lead back to loadCards, and cardRequest holds only the latest request.
 */
package gift.wallet.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.sithagi.countrycodepicker.b_2;
import com.sithagi.countrycodepicker.c_2;
import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.adapter.RewardAdapter;
import gift.wallet.callback.RetryCallback;
import gift.wallet.device.DialogUtils;
import gift.wallet.device.DrawableUtils;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.entity.card.CardItem;
import gift.wallet.modules.ifunapi.entity.card.CardList;
import gift.wallet.modules.ifunapi.entity.login.RemoteConfig;
import gift.wallet.modules.ifunapi.entity.user.FullyUserInfo;
import gift.wallet.modules.ifunapi.response.FetchCardsResponse;
import gift.wallet.modules.user.RewardCardsPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.holders.GiftCard;
import gift.wallet.views.holders.RewardSection;

import java.util.ArrayList;
import java.util.List;

public class RewardFragment extends Fragment {
    /**
     * Code of the country whose cards are loaded; loadCountryConfig clears it when the saved code
     * is missing or not found in countryList.
     */
    private String countryCode;
    /**
     * Country list text from the remote config, used both to build the picker and to check the
     * saved code.
     */
    private String countryList;
    private Context context;
    /**
     * This same list instance is handed to RewardAdapter, so it is cleared and refilled in place
     * for the adapter to see changes.
     */
    private List<RewardSection> sections;

    private RecyclerView recyclerView;
    private RewardAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    private b_2 countryPicker;
    private CardView countryCard;
    private TextView countryText;
    /**
     * The request in flight, cancelled when a new load starts or the fragment detaches.
     */
    private ApiCall cardRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward, container, false);

        // initialize must come first: it sets context and creates the adapter and picker that
        // bindViews and setupViews use.
        initialize();
        bindViews(view);
        setupViews();

        return view;
    }

    private void initialize() {
        context = getActivity();

        initCountryPicker();
        initAdapter();
    }

    private void bindViews(View view) {
        findCountryViews(view);
        initRefreshAndList(view);
    }

    private void setupViews() {
        setupCountryPicker();
        refreshCards();
    }

    private void initCountryPicker() {
        loadCountryConfig();
        // loadCountryConfig has to run before this line because the picker is built from
        // countryList.
        countryPicker = b_2.a(getString(R.string.select_country), countryList);
        countryPicker.a(context);
    }

    private void initAdapter() {
        sections = new ArrayList<>();
        adapter = new RewardAdapter(context, sections);
    }

    private void findCountryViews(View view) {
        countryCard = (CardView) view.findViewById(R.id.cv_country);
        countryText = (TextView) view.findViewById(R.id.tv_country);
    }

    private void initRefreshAndList(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.cards_refresh_srl);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCards();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_reward_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void refreshCards() {
        loadCards();
    }

    private void setupCountryPicker() {
        countryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opening is skipped while the picker is already added or pickerOpening is
                    // set, which blocks a second tap that arrives before the first show takes
                    // effect.
                    if (countryPicker.isAdded() || pickerOpening) {
                        Logger.t("").d("onClick invoke return");
                    } else {
                        Logger.t("").d("onClick invoke");
                        pickerOpening = true;
                        String prevTag = getString(R.string.country_code_picker);
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // A fragment still registered under the picker tag is removed in its own
                        // committed transaction before the picker is shown under that tag.
                        Fragment prev = fm.findFragmentByTag(prevTag);
                        if (prev != null) {
                            Logger.t("").d("prev != null");
                            ft.remove(prev).commit();
                            ft = fm.beginTransaction();
                        }
                        ft.addToBackStack(null);
                        countryPicker.show(fm, prevTag);
                    }

                } catch (Exception e) {
                } finally {
                    // allow the picker to be opened again after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pickerOpening = false;
                        }
                    }, 1000);
                }
            }
        });

        // The initial label and flag come from the countryCode settled in loadCountryConfig.
        countryText.setText(countryPicker.a(countryCode));
        // The flag drawable is found by name: the flag prefix string plus the lowercased code,
        // under the type string, in this package; code US gives the prefix followed by us.
        Drawable drawable = DrawableUtils.getDrawableCompat(context, getResources().getIdentifier(getString(R.string.country_code_flag) + countryCode.toLowerCase(), getString(R.string.country_code_drawable), context.getPackageName()));
        if (drawable != null) {
            countryText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawableCompat(context, getResources().getIdentifier(getString(R.string.country_code_flag) + countryCode.toLowerCase(), getString(R.string.country_code_drawable), context.getPackageName())), null, null, null);
        }

            // isAdded guards against a selection arriving after the fragment has left its
            // activity, when getResources and getString would throw.
            countryPicker.a(new c_2() {
                @Override
                public void a(String selectedCountry, String code, String dialCode) {
                    if (!isAdded()) {
                        return;
                    }

                    countryText.setText(selectedCountry);

                    // getIdentifier returns 0 when no resource has that name, so a country without
                    // a flag keeps the previous drawable.
                    int resId = getResources().getIdentifier(getString(R.string.country_code_flag) + code.toLowerCase(), getString(R.string.country_code_drawable), context.getPackageName());
                    if (resId != 0) {
                        Drawable drawable = DrawableUtils.getDrawableCompat(context, resId);
                        if (drawable != null) {
                            countryText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawableCompat(context, resId), null, null, null);
                        }
                    }

                    countryPicker.dismiss();

                    // Cards are reloaded only when the code actually changes, so picking the
                    // current country just closes the picker; the choice is saved either way.
                    if (!countryCode.equals(code)) {
                        countryCode = code;
                        loadCards();
                    }
                    RewardCardsPreferences.getInstance().setCountryCode(code);
                }
            });
    }

    /**
     * Falls back to an empty list text when the config or its list is absent, then restores the
     * saved code. The check is a substring test: with list text US,GB,DE a saved GB is kept and FR
     * is cleared.
     */
    private void loadCountryConfig() {
        RemoteConfig config = UserPreferences.getInstance().getRemoteConfig();

        if (config != null && config.cardsConfig.countryList != null) {
            countryList = config.cardsConfig.countryList;
        } else {
            countryList = "";
        }

        countryCode = RewardCardsPreferences.getInstance().getCountryCode();
        if (countryCode == null || !countryList.contains(countryCode)) {
            countryCode = "";
        }
    }

    private void loadCards() {
        // The list, adapter and refresh layout are created in onCreateView; a call before then
        // returns without touching anything.
        if (sections == null || adapter == null || refreshLayout == null) {
            return;
        }

        // Clearing and notifying first keeps the list empty while the spinner shows, so cards of
        // the previous country are not mixed with the new ones.
        sections.clear();
        adapter.notifyDataSetChanged();

        refreshLayout.setRefreshing(true);

        FullyUserInfo userInfo = UserPreferences.getInstance().getUserInfo();
        // Without a user id no request is made, and the spinner is stopped so it does not keep
        // spinning.
        if (userInfo == null || userInfo.userId == null || countryCode == null) {
            stopRefreshing();
            return;
        }

        // Cancelling the earlier request and replacing cardRequest lets onError tell a stale call
        // from the current one.
        if (cardRequest != null) {
            cardRequest.cancel();
        }
        cardRequest = UserApiClient.getInstance().queryAvailableCards(userInfo.userId, countryCode,
                new ApiCallback<FetchCardsResponse>() {
                    @Override
                    public void onSuccess(FetchCardsResponse response, ApiCall call) {
                        // A missing response or card list ends the refresh with the list left
                        // empty.
                        if (response == null || response.cardList == null) {
                            stopRefreshing();
                            return;
                        }

                        // buildSections appends to the sections field and returns that same list,
                        // so this assignment keeps the adapter's reference.
                        sections = buildSections(response.cardList);

                        adapter.notifyDataSetChanged();
                        stopRefreshing();
                    }

                    @Override
                    public void onError(IfunApiError error, ApiCall call) {
                        // A request replaced by a newer one was cancelled: its error is not shown.
                        if (call != cardRequest) {
                            return;
                        }
                        stopRefreshing();
                        // Retry from the error dialog runs loadCards again with whatever
                        // countryCode is current at that moment.
                        DialogUtils.showErrorDialog(getActivity(), error, new RetryCallback() {
                            @Override
                            public void onRetry() {
                                loadCards();
                            }
                        });
                    }
                });
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Turns each CardList into one RewardSection titled with its name, holding one GiftCard per
     * CardItem in response order. Sections are appended to the field list, which loadCards has
     * just cleared.
     */
    private List<RewardSection> buildSections(List<CardList> cardlists) {
        for (CardList cardList : cardlists) {
            RewardSection rs = new RewardSection();
            rs.title = cardList.name;

            List<GiftCard> items = new ArrayList<>();
            for (CardItem sectionItem : cardList.cardItemList) {
                items.add(buildCardItem(cardList, sectionItem));
            }
            rs.items = items;

            sections.add(rs);
        }

        return sections;
    }

    private GiftCard buildCardItem(CardList cardList, CardItem cardItem) {
        // Colors and type come from the CardList, so every card in a section shares them;
        // textColor is set only when titleColor is present, otherwise GiftCard's default stays.
        GiftCard card = new GiftCard();
        card.title = cardItem.name;
        card.type = cardList.type;
        card.backgroundColor = toHexColor(cardList.backgroudColor);
        card.maskColor = toHexColor(cardList.bannerColor);
        card.buttonText = cardItem.price;
        card.coverUrl = cardItem.coverUrl;
        card.itemId = cardItem.sku;
        if (cardList.titleColor != null) {
            card.textColor = toHexColor(cardList.titleColor);
        }
        // Each card records the country it was fetched for.
        card.country = countryCode;

        // The icon is looked up as the drawable giftlist_ plus the section type, so type x gives
        // giftlist_x; getIdentifier yields 0 when no such drawable exists, and the placeholder is
        // used only when there is no activity.
        if (getActivity() != null) {
            card.iconResId = getActivity().getResources().getIdentifier("giftlist_" + cardList.type, "drawable", getActivity().getPackageName());
        } else {
            card.iconResId = R.drawable.giftlist_placeholder;
        }
        return card;
    }

    private String toHexColor(String color) {
        // Adds a leading # when it is missing: FF8800 becomes #FF8800, while #FF8800 is returned
        // unchanged. The argument must be non-null.
        return !color.startsWith("#") ? "#" + color : color;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here ends the pending card request together with the fragment's attachment.
        if (cardRequest != null) {
            cardRequest.cancel();
        }
    }

    /**
     * Set by the country click handler while an open is under way and cleared by a delayed
     * runnable one second later, whether that open went ahead, was skipped or threw.
     */
    boolean pickerOpening = false;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // reported as one page.
        MobclickAgent.onPageStart("RewardFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RewardFragment");
    }
}
