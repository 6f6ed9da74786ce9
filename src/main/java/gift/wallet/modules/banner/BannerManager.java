package gift.wallet.modules.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.daimajia.slider.library.b.a_2;
import com.daimajia.slider.library.b.b_2;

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

    public static boolean freebuyShown = false;

    private SliderLayout slider;
    private a_2 inviteSlide;
    private a_2 guideSlide;
    private TaskFragmentConfig taskConfig = null;

    private Context context;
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

        taskConfig = RemoteConfigManager.getInstance().getTaskFragmentConfig();

    }
    public void setup() {


        inviteSlide = new b_2(context);
        inviteSlide.a(R.drawable.taskcenter_banner_invite)
                .a(new a_2.b_2() {
                    @Override
                    public void a(a_2 slide) {
                        EventBus.getDefault().post(new Index(R.id.tab_invite));
                    }
                });
        guideSlide = new b_2(context);
        guideSlide.a(R.drawable.how_to_play)
                .a(new a_2.b_2() {
                    @Override
                    public void a(a_2 slide) {
                        context.startActivity(new Intent(context, GuideActivity.class));
                    }
                });

        if(taskConfig != null && taskConfig.showSlideAd) {
            slider.a(buildAdSlide(taskConfig.freebuyConfig));
        }
        slider.a(inviteSlide);
        slider.a(guideSlide);

        slider.a(this);
    }

    private a_2 buildAdSlide(final FreebuyBannerConfig config) {
        //first slide is usually ads
        a_2 slide = null;
        if(config != null && config.showFreebuy && !freebuyShown) {
            freebuyShown = true;
            slide = new FreebuySlide(context);
            slide.a(new a_2.b_2(){
                @Override
                public void a(a_2 slider){
                    Analytics.logEvent("freebuy", "event", "click");
                    try{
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

    public void refreshOffers(OfferQuestBean offer) {
        slider.c();
        if(offer == null) {
            slider.a(new FacebookAdSlide(context));
        }else {
            slider.a(new OfferBannerSlide(context, offer));
        }

        if(inviteSlide != null)
            slider.a(inviteSlide);

        if(guideSlide != null)
            slider.a(guideSlide);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int i) {

    }

    @Override
    public void a(int i) {

    }
}
