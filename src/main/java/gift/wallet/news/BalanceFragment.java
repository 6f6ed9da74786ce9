/*
 * Shows the user's coin balance history as a vertical list that reloads on swipe-down.
 * onCreateView creates the record list and its adapter, wires the RecyclerView and
 * SwipeRefreshLayout, then starts loadBalance. loadBalance empties the list, asks UserApiClient
 * for the records and, in the callback, turns each BalanceRecord into an ItemInfo through
 * buildItem. The records list is shared with NewsBalanceAdapter, so each change to it is followed
 * by notifyDataSetChanged. The pending ApiCall is kept so onDestroy can cancel it, and onResume
 * and onPause report the page to MobclickAgent.
 */
package gift.wallet.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.adapter.NewsBalanceAdapter;
import gift.wallet.callback.RetryCallback;
import gift.wallet.device.DateUtils;
import gift.wallet.device.DialogUtils;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.entity.coins.BalanceRecord;
import gift.wallet.modules.ifunapi.response.FetchBalanceResponse;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.holders.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class BalanceFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * The same list instance the adapter was built with; loadBalance clears and refills it in
     * place so the adapter keeps reading the current rows.
     */
    private List<ItemInfo> records;
    private NewsBalanceAdapter adapter;
    /**
     * Holds the most recent balance request; each loadBalance overwrites it and onDestroy cancels
     * whichever call is held.
     */
    private ApiCall request;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Set in onAttach, which runs before onCreateView, so it is available when initViews reads the
     * swipe colour.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the inflater and container arguments are not used.
        View balanceView = View.inflate(getContext(), R.layout.fragment_news_balance, null);

        // Order matters: initViews needs the adapter made by initData, and loadBalance needs the
        // refreshLayout found by initViews.
        initData();
        initViews(balanceView);
        loadData();

        return balanceView;
    }

    private void initData() {
        records = new ArrayList<>();
        adapter = new NewsBalanceAdapter(records, getActivity());
    }

    private void initViews(View balanceView) {
        recyclerView = (RecyclerView) balanceView.findViewById(R.id.balance_recycleview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) balanceView.findViewById(R.id.balance_refresh_srl);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        // A swipe-down reruns the full load, which first empties the list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBalance();
            }
        });
    }

    private void loadData() {
        loadBalance();
    }

    private void loadBalance() {
        // The spinner is started here for the first load, a swipe and a retry from the error
        // dialog alike; both callbacks stop it.
        refreshLayout.setRefreshing(true);
        // Old rows are dropped and the adapter is told at once, so the list stays empty while the
        // request runs instead of showing stale entries.
        records.clear();
        adapter.notifyDataSetChanged();

        // The call is stored so onDestroy can cancel it if the fragment is destroyed before a
        // reply.
        request = UserApiClient.getInstance().getBalance(UserPreferences.getInstance().getUserId(), 200, 0, new ApiCallback<FetchBalanceResponse>() {
            @Override
            public void onSuccess(FetchBalanceResponse response, ApiCall info) {
                // A null response or a null record list adds nothing, but the adapter is still
                // notified and the spinner stopped, leaving an empty list.
                if (response != null && response.balanceRecords != null) {
                    for (BalanceRecord item : response.balanceRecords) {
                        // Records are appended in the order the response lists them.
                        records.add(buildItem(item));
                    }
                }
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(IfunApiError error, ApiCall info) {
                // Retry calls loadBalance again, which restarts the spinner and clears the list
                // before sending a new request.
                DialogUtils.showErrorDialog(getActivity(), error, new RetryCallback() {
                    @Override
                    public void onRetry() {
                        loadBalance();
                    }
                });
                // The spinner stops as soon as the dialog is shown, not when the user chooses to
                // retry.
                refreshLayout.setRefreshing(false);
            }
        });

    }

    // Picks icon and title from the record's reason; a later match overrides an earlier one.
    private ItemInfo buildItem(BalanceRecord item) {
        ItemInfo info = new ItemInfo();
        // iconRes receives a drawable resource id in every branch below, not a number of coins.
        info.change = item.change;
        // The timestamp is stored only as formatted text; the raw value is not kept on the item.
        info.time = DateUtils.formatTimestamp(item.timestamp);

        // reason must be non-null or toLowerCase throws; lowercasing makes every test below
        // case-insensitive. Each test is a substring check, so a reason reading "Friend
        // invitation" matches both "friend" and "invitation" and ends with the invitation bonus
        // title, because that test comes later. If nothing matches, iconRes and message keep
        // whatever ItemInfo starts with.
        String text = item.reason.toLowerCase();

        if (text.contains("spin")) {
            info.iconRes = R.drawable.task_operate_spin;
            info.message = getString(R.string.lucky_spin_title);
        }

        if (text.contains("fyber")) {
            info.iconRes = R.drawable.task_center_fyber;
            info.message = getString(R.string.fyber_task);
        }

        if (text.contains("fyber")) {
            info.iconRes = R.drawable.task_center_fyber;
            info.message = getString(R.string.fyber_task);
        }

        if (text.contains("chest")) {
            info.iconRes = R.drawable.task_operate_chest_open;
            info.message = getString(R.string.operate_free_chest_for_time_desc);
        }

        if (text.contains("nativex")) {
            info.iconRes = R.drawable.task_center_nativex;
            info.message = getString(R.string.nativex_task);
        }

        if (text.contains("trialpay")) {
            info.iconRes = R.drawable.task_center_trialpay;
            info.message = getString(R.string.trialpay_task);
        }

        if (text.contains("personal")) {
            info.iconRes = R.drawable.task_center_personaly;
            info.message = getString(R.string.personaly_task);
        }

        if (text.contains("supersonic")) {
            info.iconRes = R.drawable.task_center_supersonic;
            info.message = getString(R.string.supersonic_task);
        }

        if (text.contains("adxmi")) {
            info.iconRes = R.drawable.task_center_adxmi;
            info.message = getString(R.string.adxmi_task);
        }

        if (text.contains("facebook")) {
            info.iconRes = R.drawable.invitefriends_facebook;
            info.message = getString(R.string.facebook_task);
        }

        if (text.contains("twitter")) {
            info.iconRes = R.drawable.invitefriends_twitter;
            info.message = getString(R.string.twitter_task);
        }

        if (text.contains("instagram")) {
            info.iconRes = R.drawable.invitefriends_instagram;
            info.message = getString(R.string.instagram_task);
        }

        // This "google" test is repeated further down for the gift card icon, which skips reasons
        // that name Google Plus.
        if (text.contains("google")) {
            info.iconRes = R.drawable.invitefriends_googleplus;
            info.message = getString(R.string.google_plus_task);
        }

        if (text.contains("reddit")) {
            info.iconRes = R.drawable.invitefriends_reddit;
            info.message = getString(R.string.reddit_task);
        }

        if (text.contains("friend")) {
            info.iconRes = R.drawable.friends_bonux;
            info.message = getString(R.string.firend_bonus);
        }

        if (text.contains("init")) {
            info.iconRes = R.drawable.task_operate_editorchoice;
            info.message = getString(R.string.register_bonus);
        }

        if (text.contains("invitation")) {
            info.iconRes = R.drawable.friends_bonux;
            info.message = getString(R.string.invitation_bonus);
        }

        // Any of these four words selects the video entry; a reason that also matches a later test
        // still ends with that later entry.
        if (text.contains("vungle") || text.contains("adcolony") || text.contains("unity") || text.contains("video")) {
            info.iconRes = R.drawable.luckyspin_video;
            info.message = getString(R.string.video_task);
        }

        // Matches "rate" anywhere in the text, including inside a longer word, and sets the
        // generic bonus title.
        if (text.contains("rate")) {
            info.iconRes = R.drawable.rateus_star;
            info.message = getString(R.string.bonus);
        }

        // From here through the walmart test each match sets the same gift card title and changes
        // only the icon, so the last matching icon is the one shown.
        if (text.contains("amazon")) {
            info.iconRes = R.drawable.giftlist_amazon;
            info.message = getString(R.string.gift_card);
        }

        // For a reason such as "google gift card", the earlier test first sets the social entry
        // and this one then replaces both icon and title with the gift card ones.
        if (text.contains("google") && !text.contains("plus")) {
            info.iconRes = R.drawable.giftlist_google;
            info.message = getString(R.string.gift_card);
        }

        if (text.contains("itunes")) {
            info.iconRes = R.drawable.giftlist_itunes;
            info.message = getString(R.string.gift_card);
        }

        if (text.contains("paypal")) {
            info.iconRes = R.drawable.giftlist_paypal;
            info.message = getString(R.string.gift_card);
        }

        if (text.contains("station")) {
            info.iconRes = R.drawable.giftlist_psn;
            info.message = getString(R.string.gift_card);
        }

        if (text.contains("steam")) {
            info.iconRes = R.drawable.giftlist_steam;
            info.message = getString(R.string.gift_card);
        }

        if (text.contains("walmart")) {
            info.iconRes = R.drawable.giftlist_walmart;
            info.message = getString(R.string.gift_card);
        }

        // This test and the last one look for words with underscores, so a reason written with
        // spaces instead would not match them.
        if (text.contains("lock_screen")) {
            info.iconRes = R.drawable.task_operate_rocket;
            info.message = getString(R.string.acclerate_coins);
        }

        if (text.contains("special task")) {
            info.iconRes = R.drawable.special_offer_balance_icon;
            info.message = getString(R.string.Special_Task_words);
        }

        // As the final test, a reason containing "task_s2s_ads" gets this entry whatever else it
        // matched above.
        if (text.contains("task_s2s_ads")) {
            info.iconRes = R.drawable.none_origain_sourcec_pic;
            info.message = getString(R.string.balance_offer_quest_words);
        }

        return info;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // request is null when no load has started; only the latest call is cancelled.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics library can
        // time each visit.
        MobclickAgent.onPageStart("NewsBalanceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsBalanceFragment");
    }
}
