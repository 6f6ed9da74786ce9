/*
 * Sets up a test screen that loads an offer wall, a banner and a native ad, and binds buttons that
 * show the offers. onCreate sets the layout and then calls setUpAds once. setUpAds first builds a
 * logging OrderListener and hands it to a new OfferWallManager through fetchOffers. It then loads
 * the banner and requests a native ad whose listener fills and registers the ad views when the ad
 * arrives. The click handlers created last all call the same offerWallManager field, so
 * fetchOffers has already been called before any button can show an offer.
 */
package gift.wallet.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

import gift.wallet.R;
import gift.wallet.callback.OrderListener;
import gift.wallet.modules.offerwall2.OfferWallManager;
import gift.wallet.modules.offerwall3.AdMobBanner;
import gift.wallet.modules.offerwall3.BasicOfferWallHelper;

import java.util.ArrayList;
import java.util.List;

public class TestAdsActivity extends AppCompatActivity {
    /**
     * Assigned in setUpAds before the request is made and read again inside onAdLoaded to fill the
     * views, so it must stay the instance that was loaded.
     */
    private NativeAd nativeAd;
    /**
     * Looked up only inside onAdLoaded and then given to registerViewForInteraction as the root
     * view of the ad.
     */
    private LinearLayout adContainer;
    private OrderListener offerWallListener;
    /**
     * Created once in setUpAds; every button handler uses this one instance, so the offers fetched
     * there are the ones shown.
     */
    private OfferWallManager offerWallManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ads);

        // Ads are set up only after setContentView, because setUpAds looks up all its views by id
        // in the inflated layout.
        setUpAds();
    }

    private void setUpAds() {
        // Each of the five callbacks does nothing but log getOfferWallType() with a fixed label
        // string, so this listener changes no state.
        offerWallListener = new OrderListener() {
            @Override
            public void onOrderRefused(BasicOfferWallHelper offerWall) {
                Log.d("TestAdsActivity", "onOfferWallLoaded: " + offerWall.getOfferWallType());
            }

            @Override
            public void onOrderRemind(BasicOfferWallHelper offerWall) {
                Log.d("TestAdsActivity", "onOfferWallOpened: " + offerWall.getOfferWallType());
            }

            @Override
            public void onRegisterProblem(BasicOfferWallHelper offerWall) {
                Log.d("TestAdsActivity", "onOfferWallClosed: " + offerWall.getOfferWallType());
            }

            @Override
            public void onErrorReport(BasicOfferWallHelper offerWall) {
                Log.d("TestAdsActivity", "onOfferWallClicked: " + offerWall.getOfferWallType());
            }

            @Override
            public void onOrderEvent(BasicOfferWallHelper offerWall) {
                Log.d("TestAdsActivity", "onOfferWallError: " + offerWall.getOfferWallType());
            }
         };

        offerWallManager = new OfferWallManager();
        // Fetches with this activity as the context and routes every result to the listener built
        // above.
        offerWallManager.fetchOffers(this, "YOUR_TEST_USER_ID", offerWallListener);

        // The view is cast to NativeExpressAdView, so the adView id must have that type in the
        // layout, or a ClassCastException is thrown here.
        AdMobBanner.loadBanner((NativeExpressAdView) findViewById(R.id.adView), null);

        // The listener is attached before the request further down, so onAdLoaded can't fire
        // before it is in place.
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The row is inflated with attachToRoot false and then added explicitly, so it
                // takes layout params from adContainer but is attached only once.
                adContainer = (LinearLayout)findViewById(R.id.fb_native_ad_container);
                LinearLayout adView = (LinearLayout) LayoutInflater.from(TestAdsActivity.this)
                        .inflate(R.layout.layout_ads_fb_offer_list, adContainer, false);

                adContainer.addView(adView);

                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.i());
                nativeAdBody.setText(nativeAd.k());
                nativeAdCallToAction.setText(nativeAd.l());

                // Downloading and setting the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.f(), nativeAdIcon);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // The AdChoices container is looked up in the activity layout, not inside the
                // inflated adView.
                AdChoicesView adChoicesView = new AdChoicesView(TestAdsActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the title and the call-to-action button are passed as clickable, so taps on
                // the icon or the body don't count as ad clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // adContainer, not the inflated row, is registered as the tracked view together
                // with the two clickable views.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.b();

        findViewById(R.id.adcolony).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Each of these buttons passes a single NetworkType value to showOffer; the last three
        // buttons call the show methods instead.
        findViewById(R.id.AdXMI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showOffer(OfferWallManager.NetworkType.ADXMI);
            }
        });

        findViewById(R.id.AppNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showOffer(OfferWallManager.NetworkType.APPNEXT_APPWALL);
            }
        });

        findViewById(R.id.Fyber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showOffer(OfferWallManager.NetworkType.FYBER);
            }
        });

        findViewById(R.id.Mobvista).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showOffer(OfferWallManager.NetworkType.MOBVISTA_APPWALL);
            }
        });

        findViewById(R.id.NativeX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showOffer(OfferWallManager.NetworkType.NATIVEX);
            }
        });

        findViewById(R.id.Personaly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showOffer(OfferWallManager.NetworkType.PERSONALY);
            }
        });

        findViewById(R.id.SuperSonic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showOffer(OfferWallManager.NetworkType.SUPERSONIC);
            }
        });

        findViewById(R.id.TrialPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showOffer(OfferWallManager.NetworkType.TRIALPAY);
            }
        });

        findViewById(R.id.Vungle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.display).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showDisplayOffer();
            }
        });

        findViewById(R.id.video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showVideoOffer();
            }
        });

        findViewById(R.id.offerwall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerWallManager.showIncentOffer();
            }
        });
    }
}
