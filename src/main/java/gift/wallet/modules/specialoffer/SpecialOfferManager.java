/*
 * Holds one process-wide special offer that is loaded in the background and then queried by the
 * UI. init must run first, because it supplies the context, selector and single-thread executor
 * that requestAd uses. The load callback passes the list to OfferSelector and keeps its choice as
 * the current ad until reset clears it.
 */
package gift.wallet.modules.specialoffer;

import android.content.Context;

import com.brivenor.yuxiaoqing.pinad.PinAd;
import com.brivenor.yuxiaoqing.pinad.model2.OfferItem;
import com.brivenor.yuxiaoqing.pinad.model2.OfferListener;

import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.SpecialOfferDialogConfig;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpecialOfferManager {
	public static SpecialOfferManager instance = null;

	private static ExecutorService executor = null;
	private List<OfferItem> ads = null;
	private OfferItem currentAd = null;
	private Context context = null;
	private OfferSelector selector = null;
	private boolean adReady = false;
	private boolean loading = false;

	public int requestCount = 0;

	private SpecialOfferManager(){

	}

	public static SpecialOfferManager getInstance() {
		if (instance == null) {
			synchronized (SpecialOfferManager.class) {
				if (instance == null) {
					instance = new SpecialOfferManager();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		selector = new OfferSelector();
		executor = Executors.newFixedThreadPool(1);
	}

	/**
	 * The counter grows on every call, including calls that return early, so the fifth call is the
	 * first that can start a load. Once a load has run, a non-null current ad blocks further loads
	 * until reset.
	 */
	public void requestAd() {
		requestCount++;
		if (loading) {
			return;
		}
		if (currentAd != null) {
			return;
		}
		if (requestCount < 5) {
			return;
		}
		if (context == null) {
			return;
		}
		loading = true;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				PinAd.getInstance(context).loadOfferList(new OfferListener() {
					@Override
					public void onOffers(List<OfferItem> list) {
						// When the list is null, only loading is cleared, so adReady stays false.
						// When the list is present, adReady becomes true even if the selector
						// returns null.
						loading = false;
						ads = list;
						if (selector != null && ads != null) {
							OfferItem current = selector.selectOffer(ads);
							adReady = true;
							currentAd = current;
						}
					}
				});
			}
		});


	}

	public void reset() {
		ads = null;
		currentAd = null;
		requestCount = 0;
		adReady = false;
		loading = false;
	}


	public OfferItem getCurrentAd() {
		return currentAd;
	}

	/**
	 * With no remote config the feature counts as enabled; when a config exists, its enabled flag
	 * decides.
	 */
	public boolean isAdAvailable() {
		boolean specialOfferEnabled = true;
		SpecialOfferDialogConfig specialOfferDialogConfig = RemoteConfigManager.getInstance().getSpecialOfferDialogConfig();
		if (specialOfferDialogConfig != null && specialOfferDialogConfig.enabled) {
			specialOfferEnabled = true;
		} else if (specialOfferDialogConfig != null && !specialOfferDialogConfig.enabled) {
			specialOfferEnabled = false;
		}
		return adReady && getCurrentAd() != null && specialOfferEnabled;
	}

	/**
	 * Does nothing before init, because the selector is created there.
	 */
	public void recordAdState(OfferItem offer, int state) {
		if (offer != null && selector != null) {
			selector.updateState(offer, state);
		}
	}
}
