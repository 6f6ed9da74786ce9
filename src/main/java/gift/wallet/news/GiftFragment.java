/*
 * Lists the user's gift card orders, fetched from UserApiClient when the view is created and again
 * on each swipe-down. onCreateView creates the item list, builds the GiftAdapter over it inside
 * initViews, and starts loadOrders. The callback maps each Order to a GiftItem through buildItem,
 * switches between the RecyclerView and an empty-state TextView, and notifies the adapter. The
 * context saved in onAttach supplies the swipe colour and the status strings. The pending ApiCall
 * is cancelled in onDestroy, and onResume and onPause report the page to MobclickAgent.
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
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.adapter.GiftAdapter;
import gift.wallet.callback.RetryCallback;
import gift.wallet.device.DateUtils;
import gift.wallet.device.DialogUtils;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.entity.order.Order;
import gift.wallet.modules.ifunapi.response.FetchOrdersResponse;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.holders.GiftItem;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends Fragment {

    private RecyclerView recyclerView;
    private List<GiftItem> items;
    private GiftAdapter adapter;
    private ApiCall request;
    private SwipeRefreshLayout refreshLayout;

    private Context context;
    /**
     * Empty-state text, shown in place of the list when a load yields no orders.
     */
    private TextView noDataView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; initData must run before initViews because the adapter is
        // built there over items.
        View giftView = View.inflate(getContext(), R.layout.fragment_news_gift, null);

        initData();
        initViews(giftView);
        loadData();

        return giftView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    private void initData() {
        items = new ArrayList<>();
    }

    private void initViews(View giftView) {

        // The adapter wraps the same items list that loadOrders clears and refills in place.
        adapter = new GiftAdapter(items, getActivity());
        recyclerView = (RecyclerView) giftView.findViewById(R.id.gifts_recycleview);
        noDataView = (TextView) giftView.findViewById(R.id.gifts_nodata_tv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) giftView.findViewById(R.id.gifts_refresh_srl);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
    }


    private void loadData() {
        loadOrders();
    }

    private void loadOrders() {
        // Clearing first means a swipe or a retry empties the list before the new reply arrives.
        refreshLayout.setRefreshing(true);
        items.clear();
        adapter.notifyDataSetChanged();

        String userId = UserPreferences.getInstance().getUserId();
        // Stored so onDestroy can cancel the call; each new load replaces it.
        request = UserApiClient.getInstance().getOrders(userId, 100, new ApiCallback<FetchOrdersResponse>() {
            @Override
            public void onSuccess(FetchOrdersResponse response, ApiCall info) {
                // A null response or order list leaves items empty, which sends control to the
                // empty-state branch below.
                if (response != null && response.orders != null) {
                    for (Order order : response.orders) {
                        items.add(buildItem(order));
                    }
                }

                // Show the empty hint when there are no orders.
                if(items != null && items.size() != 0 && noDataView != null && recyclerView != null){
                    // With at least one order the list is shown and the hint hidden; otherwise the
                    // reverse, and if either view is null neither is changed.
                    noDataView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else if(noDataView != null && recyclerView != null){
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(IfunApiError error, ApiCall info) {
                // Retry reruns loadOrders; the spinner stops as soon as the dialog appears, and
                // the list and hint keep their current visibility.
                DialogUtils.showErrorDialog(getActivity(), error, new RetryCallback() {
                    @Override
                    public void onRetry() {
                        loadOrders();
                    }
                });
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private GiftItem buildItem(Order order) {
        GiftItem item = new GiftItem();
        // order.orderedItem and its name must be non-null; the name is read here and again,
        // lowercased, for the icon match.
        item.title = order.orderedItem.name;
        item.date = DateUtils.formatTimestamp(order.timestamp);
        item.claimCode = order.claim_code;
        // statusDetail also receives the claim code, the same value as claimCode.
        item.statusDetail = order.claim_code;
        item.userId = order.user_id;
        item.timestamp = order.timestamp;
        item.countryCode = order.countryCode;
        // The placeholder stays when no brand word matches; otherwise the last matching test wins,
        // so a name containing both "station" and "steam" gets the steam icon.
        item.imageResId = R.drawable.giftlist_placeholder;

        String name = order.orderedItem.name.toLowerCase();
        if (name.contains("amazon")) {
            item.imageResId = R.drawable.giftlist_amazon;
        }
        if (name.contains("google")) {
            item.imageResId = R.drawable.giftlist_google;
        }
        if (name.contains("itunes")) {
            item.imageResId = R.drawable.giftlist_itunes;
        }
        if (name.contains("paypal")) {
            item.imageResId = R.drawable.giftlist_paypal;
        }
        if (name.contains("station")) {
            item.imageResId = R.drawable.giftlist_psn;
        }
        if (name.contains("steam")) {
            item.imageResId = R.drawable.giftlist_steam;
        }
        if (name.contains("walmart")) {
            item.imageResId = R.drawable.giftlist_walmart;
        }
        if (name.contains("xbox")) {
            item.imageResId = R.drawable.giftlist_xbox;
        }


        // Status 0 and 1 each get their own label and action; 2 and any other value share the
        // refused label with the help action, so an unknown code is shown as refused.
        if (order.status == 0) {
            // Strings come from the context saved in onAttach.
            item.status = context.getString(R.string.order_status_processing);
            item.actionText = context.getString(R.string.order_action_details);
        } else if (order.status == 1) {
            item.status = context.getString(R.string.order_status_delivered);
            item.actionText = context.getString(R.string.order_action_redeem);
        } else if (order.status == 2) {
            item.status = context.getString(R.string.order_status_refused);
            item.actionText = context.getString(R.string.order_action_help);
        } else {
            item.status = context.getString(R.string.order_status_refused);
            item.actionText = context.getString(R.string.order_action_help);
        }



        return item;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest request is held; null means no load was started.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("NewsGiftFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsGiftFragment");
    }
}
