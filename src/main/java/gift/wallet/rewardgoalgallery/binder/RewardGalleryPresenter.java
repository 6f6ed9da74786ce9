/*
 * Drives the gallery screen around a GalleryHeaderViewHolder. setupGallery builds the adapter and
 * layout manager, and it must run before the share click or the scroll callbacks fire, since both
 * use those fields. Scrolling hides the below-content prompt and releases native ad loaders held
 * by ModuleManager: all of them at the end of the list, or else those of the visible cards. A
 * HeaderCollapseListener fades the coin views as the header collapses. It also hides the header at
 * once when a collapse starts and brings it back with a short animation when it ends.
 */
package gift.wallet.rewardgoalgallery.binder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.modules.ModuleManager;
import gift.wallet.modules.ads.config.NativeAdsConfig;
import gift.wallet.rewardgoalgallery.HeaderCollapseListener;
import gift.wallet.rewardgoalgallery.adapter.RewardGoalGalleryAdapter;
import gift.wallet.rewardgoalgallery.holders.GalleryHeaderViewHolder;
import gift.wallet.rewardgoalgallery.bean.GalleryConfig;
import gift.wallet.rewardgoalgallery.anim.RecyclerAdapterWrapper;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class RewardGalleryPresenter extends RewardBase {

    private GalleryHeaderViewHolder galleryViews = null;
    private RewardGoalGalleryAdapter adapterHolder;
    private ObjectAnimator pulseAnimator = null;
    private Activity activity = null;
    private ScheduledExecutorService scheduler = null;
    private LinearLayoutManager layoutManager = null;
    private HeaderCollapseListener scrollListener = null;
    private AnimatorSet animatorSet=null;
    private TextView coinAmountView=null;
    private TextView coinPriefView=null;
    private ImageView coinLogoView=null;

    public RewardGalleryPresenter(GalleryHeaderViewHolder header, Context c, Activity a) {
        super(c);
        this.galleryViews = header;
        this.activity = a;
    }

    public void bindCloseButtons() {
        // Without an Activity, neither close control gets a listener.
        if (this.activity != null) {
            this.galleryViews.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            this.galleryViews.backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * The parameter named backText holds the whole RewardData, which is passed on to the adapter
     * for the coin card.
     */
    public void setupGallery(RewardGoalGalleryAdapter.RewardData backText, GalleryConfig rewardInfo) {
        this.adapterHolder = new RewardGoalGalleryAdapter(this.context, rewardInfo, backText);
        this.layoutManager = new LinearLayoutManager(this.context);
        galleryViews.recyclerView.setLayoutManager(this.layoutManager);
        // The RecyclerView gets the wrapper, not the adapter itself; adapterHolder is kept for
        // getAdsForPosition lookups.
        RecyclerAdapterWrapper hintsWrapper = new RecyclerAdapterWrapper<>(this.adapterHolder, this.galleryViews.recyclerView);
        this.galleryViews.recyclerView.setAdapter(hintsWrapper);
    }

    public void bindShareButton() {
        this.galleryViews.stuffBelowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls so that position 2 comes into view, then hides the prompt that was
                // tapped.
                layoutManager.smoothScrollToPosition(galleryViews.recyclerView, null, 2);
                galleryViews.stuffBelowLayout.setVisibility(View.GONE);
            }
        });
    }

    public void attachScrollListener() {
        this.galleryViews.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including settling to idle, hides the prompt.
                galleryViews.stuffBelowLayout.setVisibility(View.GONE);
                // At the last item all loaders go, otherwise those of the visible cards
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    ModuleManager.getInstance().clearLoaders();
                } else {
                    int startIndex = layoutManager.findFirstVisibleItemPosition();
                    int endIndex = layoutManager.findLastVisibleItemPosition();
                    // Every visible position from first to last is checked: with first 1 and last
                    // 3, cards 1, 2 and 3 give up their loaders, and cards without ads give an
                    // empty list.
                    for (int index = startIndex; index <= endIndex; index++) {
                        List<NativeAdsConfig> toRemove = adapterHolder.getAdsForPosition(index);
                        ModuleManager.getInstance().removeLoaders(toRemove);
                    }
                }
            }
        });
        // The collapse listener is created here, so it exists before it is added on the next line.
        createCoinAnimator();
        this.galleryViews.recyclerView.addOnScrollListener(this.scrollListener);
    }

    private void createCoinAnimator(){
        this.scrollListener = new HeaderCollapseListener(this.context) {
            @Override
            public void onCollapseProgress(float progress, View headView) {
                try {
                    // The views are looked up once from the header view and cached; at progress
                    // 0.25 each view gets alpha 0.75, and at 1 it is fully transparent.
                    if (coinAmountView == null || coinPriefView == null || coinLogoView == null) {
                        coinAmountView = (TextView) headView.findViewById(R.id.coin_amount);
                        coinPriefView = (TextView) headView.findViewById(R.id.coin_prief);
                        coinLogoView = (ImageView) headView.findViewById(R.id.coin_logo);
                    }
                    coinAmountView.setAlpha(1 - progress);
                    coinPriefView.setAlpha(1 - progress);
                    coinLogoView.setAlpha(1 - progress);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onCollapseStart() {
                // A running restore animation is cancelled so it cannot pull the header back
                // during the collapse.
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // A duration of 0 moves the header up by the full screen height at once, taking it
                // off screen.
                galleryViews.headLayout.animate()
                .translationY(-dm.heightPixels)
                        .setDuration(0)
                        .setInterpolator(new AccelerateInterpolator(2))
                        .start();

            }

            @Override
            public void onCollapseEnd() {
                ObjectAnimator translateAnim;
                ObjectAnimator alphaAnim;

                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }


                // Starts from wherever the header is now: after onCollapseStart on a
                // 1920-pixel-tall screen that is -1920, animated back to 0 while alpha goes from 0
                // to 1 over 200 ms.
                float translationY = galleryViews.headLayout.getTranslationY();
                translateAnim = ObjectAnimator.ofFloat(galleryViews.headLayout, "translationY", new float[]{translationY, 0});

                alphaAnim = ObjectAnimator.ofFloat(galleryViews.headLayout, "alpha", new float[]{0,1});

                animatorSet = new AnimatorSet();

                animatorSet.playTogether(alphaAnim, translateAnim);
                animatorSet.setDuration(200);
                animatorSet.start();

            }
        };

    }

}
