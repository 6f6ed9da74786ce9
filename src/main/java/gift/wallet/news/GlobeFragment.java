/*
 * Shows a short feed of coin earnings built from three hard-coded GlobeItem entries rather than
 * from a server reply. onCreateView creates the list and attaches a NewsGlobeAdapter over it, then
 * initRefresh wires the swipe listener and fills the list once. The swipe gesture is enabled only
 * while loadItems runs, so the list is filled at creation only. onResume and onPause report the
 * page to MobclickAgent.
 */
package gift.wallet.news;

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
import gift.wallet.adapter.NewsGlobeAdapter;
import gift.wallet.views.holders.GlobeItem;

import java.util.ArrayList;
import java.util.List;

public class GlobeFragment extends Fragment {

    private RecyclerView recyclerView;
    private NewsGlobeAdapter adapter;
    private List<GlobeItem> items;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View globeView = View.inflate(getContext(), R.layout.fragment_news_globe, null);

        initData();
        initViews(globeView);
        initRefresh();

        return globeView;
    }

    private void initData() {
        items = new ArrayList<>();
    }


    private void initViews(View globeView) {
        recyclerView = (RecyclerView) globeView.findViewById(R.id.globe_recycleview);

        // The adapter is built over items while the list is still empty; loadItems later adds to
        // this same list.
        adapter = new NewsGlobeAdapter(getActivity(), items);


        refreshLayout = (SwipeRefreshLayout) globeView.findViewById(R.id.globe_refresh_srl);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        // Disabled before the first load so a pull cannot start one; loadItems disables it again
        // when it finishes.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadItems();
            }
        });
        // Runs before the view is returned, so the three entries are already in the list when
        // RecyclerView first lays out, with no notify call needed.
        loadItems();
    }

    // Fills the list with fixed sample entries.
    private void loadItems() {
        // Enable and refresh are switched on and off within one synchronous pass around the adds.
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(true);

        GlobeItem item_0 = new GlobeItem("fx****** has got 12 coins from SuperSonic!", "12.09", R.drawable.task_center_supersonic);
        GlobeItem item_1 = new GlobeItem("cd****** has got 113 coins from NativeX!", "12.09", R.drawable.task_center_nativex);
        GlobeItem item_2 = new GlobeItem("vr****** has got 56 coins from Trialpay!", "12.09", R.drawable.task_center_trialpay);
        // Entries are appended, not replaced, so each call adds three more rows.
        items.add(item_0);
        items.add(item_1);
        items.add(item_2);

        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewsGlobeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsGlobeFragment");
    }
}
