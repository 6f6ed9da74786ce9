package gift.wallet.modules.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gift.wallet.R;
import gift.wallet.activities.OfferGameWallDetailActivity;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.banner.view.FacebookAdSlide;
import gift.wallet.modules.banner.view.FreebuySlide;
import gift.wallet.modules.banner.view.OfferBannerSlide;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {
    @Before
    @After
    public void defaults() throws Exception {
        RemoteConfigForTests.useDefaults();
    }

    private static List<Class<?>> slides(SliderLayout slider) {
        SliderAdapter adapter = ((InfinitePagerAdapter) find(slider).getAdapter()).getRealAdapter();
        List<Class<?>> result = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            result.add(adapter.getSliderView(i).getClass());
        }
        return result;
    }

    private static ViewPagerEx find(View view) {
        if (view instanceof ViewPagerEx) {
            return (ViewPagerEx) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPagerEx found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The task screen's calls: setup when its view is built, refreshOffers when the quests arrive. */
    @Test
    public void buildsTheFreebuyInviteAndGuideSlidesThenTheOfferOrAdSlide() {
        BannerManager.freebuyShown = false;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SliderLayout slider = new SliderLayout(activity);
        slider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BannerManager banner = new BannerManager(activity, slider);

        banner.setup();
        assertEquals(Arrays.asList(FreebuySlide.class, DefaultSliderView.class, DefaultSliderView.class), slides(slider));

        banner.refreshOffers(null);
        assertEquals(Arrays.asList(FacebookAdSlide.class, DefaultSliderView.class, DefaultSliderView.class), slides(slider));

        OfferQuestBean offer = new OfferQuestBean();
        offer.appId = "com.example.quest";
        offer.appName = "Quest game";
        banner.refreshOffers(offer);
        assertEquals(Arrays.asList(OfferBannerSlide.class, DefaultSliderView.class, DefaultSliderView.class), slides(slider));

        BaseSliderView offerSlide = ((InfinitePagerAdapter) find(slider).getAdapter()).getRealAdapter().getSliderView(0);
        offerSlide.getView().findViewById(R.id.native_ad_wrapper).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferGameWallDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.example.quest", opened.getStringExtra("OfferLikeCashAdapter"));
    }
}
