/*
 * Hosts a two-tab pager of balance and gift pages with an ad banner below. onCreateView reads the
 * selected position from the arguments set by newInstance and builds tab entries from the two
 * localized titles. It wires the CommonTabLayout and the ViewPager both ways, so selecting a tab
 * moves the pager and a page change moves the tab highlight. NewsPagerAdapter creates each page by
 * matching its title against the string resources, and the pager then moves to the requested
 * position.
 */
package gift.wallet.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.news.BalanceFragment;
import gift.wallet.news.GiftFragment;
import gift.wallet.news.GlobeFragment;
import gift.wallet.modules.offerwall3.AdMobBanner;

import java.util.ArrayList;

public class NewsFragment extends Fragment {

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles;
    private ArrayList<CustomTabEntity> tabItems;
    private NewsPagerAdapter pagerAdapter;
    /**
     * Stays 0, the balance tab, when no arguments are given; otherwise it takes newInstance's
     * value, which must be 0 or 1 to name one of the two pages.
     */
    private int selectedPos = 0;
    public NewsFragment() {
        // Required empty public constructor
    }

    public static NewsFragment newInstance(int selectedPos) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt("selectedItemPos", selectedPos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without a position also
            // open the balance tab.
            selectedPos = getArguments().getInt("selectedItemPos");
        }

        View view = inflater.inflate(
                R.layout.fragment_news, container, false);
        initTabs();
        bindViews(view);
        setupPager();
        loadAd(view);
        return view;
    }

    private void initTabs(){
        // The order of titles fixes both tab order and page order: index 0 is balance and index 1
        // is gifts.
        titles = new String[]{getActivity().getString(R.string.header_title_balance), getActivity().getString(R.string.header_title_gifts)};
        tabItems = new ArrayList<CustomTabEntity>();
        for (int i = 0; i < titles.length; i++) {
            tabItems.add(new TabItem(titles[i]));
        }
    }

    private void bindViews(View view) {
        tabLayout = (CommonTabLayout) view.findViewById(R.id.fragment_news_segmenttabhost);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_news_viewpager);
    }

    private void setupPager() {
        // Uses the tabItems built in initTabs and the views found in bindViews, which is why
        // onCreateView calls those two first.
        tabLayout.setTabData(tabItems);
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The listener's a method moves the pager to the given position; b does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener(){
            @Override
            public void a(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void b(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the page changes by swiping as well as from
                // the tab listener.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called last, so the adapter and both listeners are already in place when the pager moves
        // to the requested page.
        viewPager.setCurrentItem(selectedPos);
    }

    private void loadAd(View view) {
        LinearLayout admobLayout = (LinearLayout) view.findViewById(R.id.admob_news_page_tail);
        AdMobBanner.createSmallBanner(getContext(), admobLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsFragment");
    }

    /**
     * A tab entry carrying only its title; b and c both return 0.
     */
    private class TabItem implements CustomTabEntity {
        public String label;

        public TabItem(String label) {
            this.label = label;
        }

        @Override
        public String getTabTitle() {
            return label;
        }

        @Override
        public int b() {
            return 0;
        }

        @Override
        public int c() {
            return 0;
        }
    }

    private class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The page count follows titles, so a new title adds a page, and getItem must recognize it
         * or the page falls back to BalanceFragment.
         */
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Chooses the page by comparing its title with the localized strings rather than by
         * position; a globe title would map to GlobeFragment, although initTabs never includes
         * one, and any unmatched title gives BalanceFragment. FragmentPagerAdapter keeps the
         * fragments it has created, so this runs only when a page's fragment does not yet exist.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fm;
            String titlestring = titles[position].toString();
            if (titlestring.equals(getActivity().getString(R.string.header_title_balance))) {
                fm = new BalanceFragment();
            } else if (titlestring.equals(getActivity().getString(R.string.header_title_gifts))) {
                fm = new GiftFragment();
            }  else if (titlestring.equals(getActivity().getString(R.string.header_title_globe))) {
                fm = new GlobeFragment();
            } else {
                fm = new BalanceFragment();
            }
            return fm;
        }


    }
}
