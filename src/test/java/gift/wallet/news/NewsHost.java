package gift.wallet.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import gift.wallet.R;
import gift.wallet.TestServers;
import gift.wallet.UiHost;
import gift.wallet.activities.NewsActivity;
import gift.wallet.activities.WalletActivity;
import gift.wallet.fragments.ProfileFragment;
import gift.wallet.modules.ifunapi.ApiCall;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.ifunapi.response.RedeemResponse;
import gift.wallet.modules.user.UserPreferences;

/** History for a user: records made through the app's own server calls, and the screen opened from the profile tab. */
final class NewsHost {
    private NewsHost() {
    }

    /** Runs one of the app's server calls and waits for its answer. */
    static <T> T call(Consumer<ApiCallback<T>> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        request.accept(new ApiCallback<T>() {
            @Override
            public void onSuccess(T response, ApiCall call) {
                answer.set(response);
            }

            @Override
            public void onError(IfunApiError error, ApiCall call) {
                throw new AssertionError(error.getErrorCode() + " " + error.getServerMessage());
            }
        });
        TestServers.await(() -> answer.get() != null);
        return answer.get();
    }

    /** Redeems a card of the US list for the user, with the coins it costs. */
    static void redeem(String sku, int price) {
        String userId = UserPreferences.getInstance().getUserId();
        TestServers.wallet().setCoins(userId, TestServers.wallet().coins(userId) + price);
        NewsHost.<RedeemResponse>call(cb -> UserApiClient.getInstance().redeemCard(userId, sku, "US", cb));
    }

    /** Taps the profile tab's history item, and opens the NewsActivity it starts. */
    static NewsActivity open(WalletActivity wallet, String preferenceKey) {
        wallet.findViewById(R.id.tab_profile).performClick();
        UiHost.frames();
        ProfileFragment profile = (ProfileFragment) wallet.getSupportFragmentManager().findFragmentByTag("Profile_Freament");
        profile.findPreference(preferenceKey).performClick();
        Intent news = UiHost.started(i -> i.getComponent() != null
                && NewsActivity.class.getName().equals(i.getComponent().getClassName()));
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        UiHost.frames();
        return activity;
    }

    /** The page of the news pager that is of the given type, after checking that it is the current page. */
    static <T extends Fragment> T page(NewsActivity news, Class<T> type, int position) {
        assertEquals(position, ((ViewPager) news.findViewById(R.id.fragment_news_viewpager)).getCurrentItem());
        Fragment pager = news.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment child : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + pager.getChildFragmentManager().getFragments());
    }
}
