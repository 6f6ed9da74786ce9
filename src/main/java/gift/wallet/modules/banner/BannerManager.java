/*
 * Builds the task-center image carousel and keeps its slides in a fixed order. The constructor
 * sizes the slider to the screen and reads the task config once. setup() then adds an optional ad
 * slide first, followed by the invite and guide slides. refreshOffers() later rebuilds the
 * carousel with an offer or native-ad slide in the first position. It reuses the invite and guide
 * slides that setup() created. The freebuy slide is limited to once per process through a static
 * flag shared by every instance.
 */
package gift.wallet.modules.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import gift.wallet.R;
import gift.wallet.activities.GuideActivity;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.FreebuyBannerConfig;
import gift.wallet.modules.config.model.data.TaskFragmentConfig;
import gift.wallet.modules.result.Index;
import gift.wallet.modules.ifunapi.entity.offerquest.OfferQuestBean;
import gift.wallet.modules.banner.view.FacebookAdSlide;
import gift.wallet.modules.banner.view.FreebuySlide;
import gift.wallet.modules.banner.view.OfferBannerSlide;

import org.greenrobot.eventbus.EventBus;

public class BannerManager implements ViewPagerEx.OnPageChangeListener{

    /**
     * Static, so it is shared by every BannerManager in the process. After one instance shows the
     * freebuy slide, later instances fall back to an empty OfferBannerSlide.
     */
    public static boolean freebuyShown = false;

    private SliderLayout slider;
    private BaseSliderView inviteSlide;
    private BaseSliderView guideSlide;
    private TaskFragmentConfig taskConfig = null;

    private Context context;
    /**
     * The context must be an Activity, because it is cast to read display metrics. The slider
     * height keeps a 1200:623 ratio of the usable width. For example, 1080 px minus 2×30 px
     * padding gives 1020, and 1020/1200×623 ≈ 529.55, truncated to 529.
     */
    public BannerManager(Context context, SliderLayout slider) {
        this.context = context;
        this.slider = slider;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int padding = (int) context.getResources().getDimension(R.dimen.view_base_margin_middle);
        int itemWidth = dm.widthPixels - 2 * padding;
        ViewGroup.LayoutParams params = slider.getLayoutParams();
        params.height = (int) (itemWidth / 1200f * 623f);
        slider.setLayoutParams(params);

        // Read only once here, so a config change after construction has no effect until a new
        // manager is created.
        taskConfig = RemoteConfigManager.getInstance().getTaskFragmentConfig();

    }
    /**
     * Calling this more than once adds the slides and the page listener again, so the carousel
     * gets duplicates.
     */
    public void setup() {


        inviteSlide = new DefaultSliderView(context);
        inviteSlide.image(R.drawable.taskcenter_banner_invite)
                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slide) {
                        // Clicking the slide posts an event carrying the invite tab id on the
                        // default bus, instead of opening a screen directly.
                        EventBus.getDefault().post(new Index(R.id.tab_invite));
                    }
                });
        guideSlide = new DefaultSliderView(context);
        guideSlide.image(R.drawable.how_to_play)
                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slide) {
                        context.startActivity(new Intent(context, GuideActivity.class));
                    }
                });

        // The ad slide is added before the others, so when it is present it is always the first
        // page.
        if(taskConfig != null && taskConfig.showSlideAd) {
            slider.addSlider(buildAdSlide(taskConfig.freebuyConfig));
        }
        slider.addSlider(inviteSlide);
        slider.addSlider(guideSlide);

        slider.addOnPageChangeListener(this);
    }

    /**
     * Returns a FreebuySlide only if the config enables it and no manager has shown it yet.
     * Otherwise it returns an OfferBannerSlide with a null offer, which binds no data to its
     * layout.
     */
    private BaseSliderView buildAdSlide(final FreebuyBannerConfig config) {
        //first slide is usually ads
        BaseSliderView slide = null;
        if(config != null && config.showFreebuy && !freebuyShown) {
            freebuyShown = true;
            slide = new FreebuySlide(context);
            slide.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener(){
                @Override
                public void onSliderClick(BaseSliderView slider){
                    Analytics.logEvent("freebuy", "event", "click");
                    try{
                        // A malformed URL or a missing handler throws, and the catch logs
                        // "failed_redirect" instead of crashing. NEW_TASK lets the start succeed
                        // even from a non-Activity context.
                        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(config.redirectUrl));
                        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(target);
                    }catch (Exception e) {
                        Analytics.logEvent("freebuy", "event", "failed_redirect");
                    }
                }
            });


        }

        else {
            slide = new OfferBannerSlide(context, null);
        }
        return slide;
    }

    /**
     * Replaces every slide. The first page is the offer when one is given, or a native-ad slide
     * otherwise. The invite and guide slides come back only if setup() already ran, since they are
     * null before that.
     */
    public void refreshOffers(OfferQuestBean offer) {
        slider.removeAllSliders();
        if(offer == null) {
            slider.addSlider(new FacebookAdSlide(context));
        }else {
            slider.addSlider(new OfferBannerSlide(context, offer));
        }

        if(inviteSlide != null)
            slider.addSlider(inviteSlide);

        if(guideSlide != null)
            slider.addSlider(guideSlide);
    }

    /**
     * The listener is registered in setup(), but all three page callbacks do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }
}
