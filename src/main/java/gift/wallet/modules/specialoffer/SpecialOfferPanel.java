/*
 * Wraps an activity's layout in a sliding panel whose handle is an animated plane view and whose
 * body shows an offer web page. attachContentLayout must run first: it creates the handler,
 * installs the wrapper layout, binds the views and adds the slide listeners that the other methods
 * rely on. The first slide loads the offer wall page into a WebView. Messages from that page,
 * received through Jockey handlers, close the panel, start downloads and swap the JSON data that
 * is sent back to the page.
 */
package gift.wallet.modules.specialoffer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.brivenor.yuxiaoqing.pinad.PinAd;
import com.brivenor.yuxiaoqing.pinad.loading.LoadingView;
import com.brivenor.yuxiaoqing.pinad.loading.renderer.impl.LoadingRenderer;
import com.brivenor.yuxiaoqing.pinad.device.DeviceInfo2;
import com.brivenor.yuxiaoqing.pinad.jockeyjs.Jockey;
import com.brivenor.yuxiaoqing.pinad.jockeyjs.JockeyHandler;
import com.brivenor.yuxiaoqing.pinad.jockeyjs.JockeyImpl;

import gift.wallet.R;
import gift.wallet.device.ImageUtils;
import gift.wallet.modules.analytics.Analytics;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class SpecialOfferPanel {

	private static SpecialOfferPanel instance = null;

	private int statusBarHeight;

	private LayoutInflater inflater;
	private Context context;
	private WeakReference<AppCompatActivity> activityRef;

	private SlidingUpPanelLayout slidingPanel;
	private PlaneView planeView;
	public LinearLayout handleView;
	private LinearLayout arrowLayout;
	private ImageView arrowImage;
	private LinearLayout topContainer;

	private int collapsedHeight;
	private boolean fullHeight = true;

	private int flipCount = 1;

	private boolean autoFlip = true;

	private Handler handler = null;

	private String pinAdData = null;
	private RelativeLayout pullLayout = null;

	private int flipStep = 1;

	private String activityName = null;

	// animates the plane every 10 seconds while auto flipping is on
	private Runnable flipRunnable = new Runnable() {
		@Override
		public void run() {
			// The chain ends for good once the activity is finishing or has been let go.
			AppCompatActivity activity = activityRef != null ? activityRef.get() : null;
			if (activity == null || activity.isFinishing()) {
				return;
			}
			// Skips a flip while the plane is already animating but keeps the chain going. The
			// chain goes on only while autoFlip is true when it runs; once it stops, only a new
			// startFlipping call starts it again.
			if (!planeView.isAnimating()) {
				flipPlane();
			}
			if (autoFlip) {
				handler.postDelayed(this, 10000);
			}
		}
	};

	private boolean contentLoaded = false;

	/**
	 * Disabling hides the plane with zero alpha, stops automatic flipping and blocks dragging.
	 * Enabling restores all three but does not itself repost the flip runnable.
	 */
	public void setPanelEnabled(boolean isEnabled){
		if(!isEnabled){
			planeView.setAlpha(0.0f);
			autoFlip = false;
			slidingPanel.setTouchEnabled(false);
		}else{
			planeView.setAlpha(1.0f);
			autoFlip = true;
			slidingPanel.setTouchEnabled(true);
		}
	}

	/**
	 * Alternates by the parity of flipStep, which starts at 1: step 1 reveals the button, step 2
	 * tilts, step 3 reveals again, and so on.
	 */
	private void flipPlane() {
		if (flipStep % 2 == 1) {
			planeView.revealButton();
		} else if (flipStep % 2 == 0){
			planeView.startTiltShow();
		}else if (flipStep % 4 == 0){
			planeView.startFlipShow();
		}else{
			planeView.startTiltShow();
		}
		flipStep++;
	}

	/**
	 * The order matters: the status bar height is read before bindViews uses it to size the arrow
	 * row. The wrapper also becomes the content view before bindViews, whose status bar call reads
	 * the activity's content frame.
	 */
	public void attachContentLayout(AppCompatActivity activity, int layoutId) {

		handler = new Handler();

		activityRef = new WeakReference<>(activity);

		if (activityRef.get() != null) {
			inflater = activityRef.get().getLayoutInflater();
			context = activityRef.get().getApplicationContext();
			activityName = activityRef.get().getClass().getSimpleName();
		}

		statusBarHeight = StatusBarHelper.getStatusBarHeight(context);

		View root = inflater.inflate(R.layout.special_offer_layout, null);

		// The activity's own layout goes in at index 0 of the wrapper's content frame, beneath any
		// views that frame already holds.
		View contentView = inflater.inflate(layoutId, null);

		((FrameLayout) root.findViewById(R.id.content_layout)).addView(contentView, 0);

		if (activityRef.get() != null) {
			activityRef.get().setContentView(root);
		}

		bindViews(root);

		setupSlidingPanel();
	}

	/**
	 * Needs the handler created by attachContentLayout. The first flip runs after 10 ms and later
	 * ones every 10 seconds.
	 */
	public void startFlipping() {
		handler.postDelayed(flipRunnable, 10);
	}

	/**
	 * Passing false lets the next slide load the offer page again; passing true stops the slide
	 * listener from loading it.
	 */
	public void setContentLoaded(boolean isLoaded) {
		contentLoaded = isLoaded;
	}

	private void setupSlidingPanel() {
		if (context != null) {
			slidingPanel.setOverlayed(true);
			ViewGroup.LayoutParams params = handleView.getLayoutParams();
			// The handle is the screen height plus 200 dp, minus the status bar height when
			// fullHeight is false. For example, if 200 dp is 600 px on a 1920 px screen, the
			// handle is 2520 px and collapsedHeight is 1920. With a 72 px status bar and
			// fullHeight false, the handle is 2448 px and collapsedHeight is 1848.
			if (fullHeight) {
				params.height = context.getResources().getDisplayMetrics().heightPixels + ImageUtils.dpToPx(context, 200.0f);
			} else {
				params.height = context.getResources().getDisplayMetrics().heightPixels + ImageUtils.dpToPx(context, 200.0f) - statusBarHeight;
			}
			collapsedHeight = params.height - ImageUtils.dpToPx(context, 200.0f);

			slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
				@Override
				public void onPanelSlide(View panel, float slideOffset) {
					// contentLoaded is set before the page loads, so only the first slide after an
					// offer wall page exists loads it and logs the event.
					if (!contentLoaded) {
						if (PinAd.getInstance(context).getOfferWallPage() != null) {
							contentLoaded = true;
							loadOfferPage(PinAd.getInstance(context).getOfferWallPage().getKey(), PinAd.getInstance(context).getOfferWallPage().getValue());
							if (activityName != null) {
								Analytics.logEvent("special_offer", "showContent", activityName);
							}
						}
					}
				}

				@Override
				public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
					// Only transitions out of DRAGGING are handled. Collapsing replays the
					// entrance and turns auto flipping back on. Expanding stops flipping, brings
					// the top container forward and resets the plane images.
					if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING && newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
						if (!planeView.isAnimating()) {
							planeView.animateEntrance();
						}
						autoFlip = true;
						arrowImage.setRotation(-90.0f);
					}
					if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING && newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
						topContainer.bringToFront();
						autoFlip = false;
						planeView.cancelAnimations();
						arrowImage.setRotation(90.0f);
						setupPlaneImages();
					}
					// A drag that stops at the anchor point is pushed on to fully expanded.
					if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING && newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
						slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
					}
				}
			});

			arrowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Any state other than expanded or anchored opens the panel. Otherwise the
					// panel collapses and is disabled, which blocks dragging until
					// setPanelEnabled(true) is called.
					if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED && slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.ANCHORED) {
						slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
					} else {
						slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
						setPanelEnabled(false);
					}
				}
			});
		}
	}

	public void setFullHeight(boolean fullHeight) {
		this.fullHeight = fullHeight;
	}

	private void bindViews(View root) {

		if (fullHeight) {
			StatusBarHelper.setStatusBarTransparent(activityRef.get());
		}

		slidingPanel = (SlidingUpPanelLayout) root.findViewById(R.id.slide_layout);
		handleView = (LinearLayout) root.findViewById(R.id.handle);
		planeView = (PlaneView) root.findViewById(R.id.plane);
		// Only the plane view serves as the drag handle for the sliding panel.
		slidingPanel.setDragView(planeView);
		planeView.setClickable(false);
		topContainer = (LinearLayout) root.findViewById(R.id.top_container);

		pullLayout = (RelativeLayout) root.findViewById(R.id.pull_layout_rl);

		arrowLayout = (LinearLayout) root.findViewById(R.id.arrow_layout);
		// The arrow row is exactly as tall as the status bar.
		arrowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
		arrowImage = (ImageView) root.findViewById(R.id.arrow);

		setupPlaneImages();

		if (!planeView.isAnimating()) {
			planeView.revealButton();
			planeView.animateEntrance();
		}
	}

	private void setupPlaneImages() {
		int frontImage;
		int backImage;

		frontImage = R.drawable.insight_liftingrope_2;
		backImage = R.drawable.insight_liftingrope_1;
		planeView.setFrontImage(frontImage);
		planeView.setBackImage(backImage);
		flipCount++;
	}

	/**
	 * Drops the reference only while the activity is alive and not finishing. After that, the flip
	 * chain ends on its next run and loadOfferPage does nothing.
	 */
	public void clearActivity() {
		if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
			activityRef = null;
		}
	}

	/**
	 * url is where the WebView navigates, and pinAdData is the JSON sent to the page on its load
	 * message. The loading view is added after the WebView, so it covers the WebView until the
	 * load message hides it.
	 */
	public void loadOfferPage(final String url, final String pinAdData) {
		if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
			final WebView webView = new WebView(activityRef.get());
			webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			if (pullLayout != null) {
				pullLayout.addView(webView);

				this.pinAdData = pinAdData;
				final LoadingView loadingView = new LoadingView(activityRef.get());
				loadingView.setLoadingRenderer(new LoadingRenderer(activityRef.get()));
				loadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				loadingView.setBackgroundColor(Color.parseColor("#DB7769"));
				pullLayout.addView(loadingView);

				final Jockey jockey = JockeyImpl.getDefault();
				jockey.configure(webView);
				jockey.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Only URLs starting with jockey get the default handling; returning true
						// keeps the WebView from navigating to any other URL.
						if (url.startsWith("jockey")) {
							return super.shouldOverrideUrlLoading(view, url);
						}
						return true;
					}
				});

				jockey.on("pinad_download", new JockeyHandler() {
					@Override
					protected void doPerform(Map<Object, Object> params) {
						Log.d("PullTring", "doPerform: " + params);

						// If the package is already installed, the page is told so. Otherwise a
						// campaign starts and the returned link is opened whatever isSuccessful
						// says.
						String appBundleId = (String) params.get("appBundleId");
						if (DeviceInfo2.getInstance(context).isPackageInstalled(appBundleId)) {
							jockey.send("pinad_existed", webView);
						} else {
							PinAd.getInstance(context).startCampaign(params, 0, new PinAd.RewardCallback() {
								@Override
								public void onError() {
								}

								@Override
								public void onResult(boolean isSuccessful, String type,
										String link) {
									PinAd.getInstance(context).openLink(type, link, null);
								}
							});
						}
					}
				});

				jockey.on("pinad_close", new JockeyHandler() {
					@Override
					protected void doPerform(Map<Object, Object> params) {
						Log.d("PullTring", "doPerform: " + params);
						if (slidingPanel != null) {
							slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
							setPanelEnabled(false);
						}
					}
				});

				jockey.on("pinad_list", new JockeyHandler() {
					@Override
					protected void doPerform(Map<Object, Object> params) {
						Log.d("PullTring", "doPerform: " + params);
						// Replaces the stored data with the JSON of this message's values after
						// passing them through removeInstalledMaps, so the next load message sends
						// that list instead.
						SpecialOfferPanel.this.pinAdData = new Gson().toJson(DeviceInfo2.getInstance(context).removeInstalledMaps(new java.util.ArrayList(params.values())));
					}
				});

				jockey.on("pinad_back", new JockeyHandler() {
					@Override
					protected void doPerform(Map<Object, Object> params) {
						// Here pinAdData is the method parameter, which shadows the field, so this
						// restores the data first passed to loadOfferPage.
						SpecialOfferPanel.this.pinAdData = pinAdData;
					}
				});

				jockey.on("pinad_load", new JockeyHandler() {
					@Override
					protected void doPerform(Map<Object, Object> params) {
						// The saved JSON string is parsed into plain Gson objects before it is
						// sent. With no data nothing is sent, but the loading view is still hidden
						// one second later.
						if (SpecialOfferPanel.this.pinAdData != null) {
							Object pinAdDataObj;
							pinAdDataObj = new Gson().fromJson(SpecialOfferPanel.this.pinAdData, Object.class);
							jockey.send("web_loaded", webView, pinAdDataObj);
							Log.d("PullTring", "doPerform: 207 ---" + SpecialOfferPanel.this.pinAdData);
						}
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (loadingView != null) {
									loadingView.setVisibility(View.GONE);
								}
							}
						}, 1000);
					}
				});

				webView.loadUrl(url);
			}
		}
	}
}
