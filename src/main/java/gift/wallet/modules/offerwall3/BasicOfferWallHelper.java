/*
 * Base class for every network adapter. start stores the activity, the built user id, the config
 * and the listener, then calls assignType before initSdk. open shows a shared progress dialog,
 * records a preference and hands off to the subclass's show. Subclasses report SDK events through
 * onLoaded, onOpened, onClosed2, onClicked and onError. Each of these forwards to its own listener
 * method, updates the loaded flag or dismisses the dialog where the event ends a load, and logs an
 * analytics event when a network type is set.
 */
package gift.wallet.modules.offerwall3;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import gift.wallet.R;
import gift.wallet.callback.OrderListener;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.model.data.OfferWallConfig;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.offerwall2.OfferWallManager;
import gift.wallet.modules.user.AppPreferences;

public abstract class BasicOfferWallHelper {
    protected AppCompatActivity activity;
    protected String userId;
    /**
     * Set by onLoaded and cleared by onOpened and onError; it is the default answer of isReady.
     */
    protected boolean loaded;
    protected OfferWallConfig offerConfig;
    protected OrderListener listener;
    /**
     * Created lazily on the first open and reused by later opens.
     */
    protected ProgressDialog progressDialog;
    protected OfferWallManager.NetworkType offerWallType;

    public abstract void initSdk();

    public abstract void show();

    public abstract void cleanup();

    public abstract void assignType();

    /**
     * assignType runs before initSdk because some subclasses call onLoaded inside initSdk itself,
     * and that method logs the network type.
     */
    public void start(AppCompatActivity activity, String userId, final OfferWallConfig offerConfig, OrderListener listener) {
        this.activity = activity;
        this.userId = buildUserId(userId);
        this.offerConfig = offerConfig;
        this.listener = listener;

        assignType();
        initSdk();
    }

    public void open() {
        // An existing dialog is shown again; a new one is only created for an activity that is not
        // finishing. With no activity, no dialog appears.
        if (progressDialog != null) {
            progressDialog.show();
        } else if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.loading));
            progressDialog.show();
        }

        // Recorded on every open, before the subclass shows anything.
        AppPreferences.getInstance().recordLuckySpinAltPlayed();

        show();
    }

    public boolean isReady() {
        return loaded;
    }

    /**
     * Forwards to the listener's onOrderRefused with this helper, then marks the helper ready.
     */
    public void onLoaded() {
        if (listener != null) listener.onOrderRefused(this);

        loaded = true;

        if (getOfferWallType() != null) {
            Analytics.logEvent("OfferWallEvent", getOfferWallType().name(), "onOfferWallLoaded");
            Log.d("BasicOfferWallHelper", "onOfferWallLoaded: " + getOfferWallType());
        }
    }

    /**
     * Opening uses up the loaded ad, so loaded is cleared along with the dialog.
     */
    public void onOpened() {
        if (listener != null) listener.onOrderRemind(this);

        if (progressDialog != null)
            progressDialog.dismiss();

        loaded = false;

        if (getOfferWallType() != null) {
            Analytics.logEvent("OfferWallEvent", getOfferWallType().name(), "onOfferWallOpened");
            Log.d("BasicOfferWallHelper", "onOfferWallOpened: " + getOfferWallType());
        }
    }

    /**
     * Leaves loaded as it is and calls cleanup, where a subclass may start its next load.
     */
    public void onClosed2() {
        if (listener != null) listener.onRegisterProblem(this);

        if (progressDialog != null)
            progressDialog.dismiss();

        cleanup();

        if (getOfferWallType() != null) {
            Analytics.logEvent("OfferWallEvent", getOfferWallType().name(), "onOfferWallClosed");
            Log.d("BasicOfferWallHelper", "onOfferWallClosed: " + getOfferWallType());
        }
    }

    public void onClicked() {
        if (listener != null) listener.onErrorReport(this);

        if (getOfferWallType() != null) {
            Analytics.logEvent("OfferWallEvent", getOfferWallType().name(), "onOfferWallClicked");
            Log.d("BasicOfferWallHelper", "onOfferWallClicked: " + getOfferWallType());
        }
    }

    /**
     * An error ends any pending load: the dialog is dismissed and the helper reports not ready.
     */
    public void onError() {
        if (listener != null) listener.onOrderEvent(this);

        if (progressDialog != null) progressDialog.dismiss();

        loaded = false;

        if (getOfferWallType() != null) {
            Analytics.logEvent("OfferWallEvent", getOfferWallType().name(), "onOfferWallError");
            Log.d("BasicOfferWallHelper", "onOfferWallError: " + getOfferWallType());
        }
    }

    public OfferWallManager.NetworkType getOfferWallType() {
        return offerWallType;
    }

    /**
     * Joins the given id, the Android id, a root flag of 1 or 0, a fixed "|0|", the VPN or proxy
     * status and a suffix. For example, user u1, Android id abc, a device that is not rooted and
     * status s give u1-abc-0|0|s-Android_Wallet.
     */
    protected String buildUserId(String userId) {
        boolean isRooted = DeviceInfo2.isRooted();
        return userId + "-" + DeviceInfo2.getAndroidId() + "-" + (isRooted ? 1 : 0) + "|0|" + DeviceInfo2.getVpnProxyStatus() + "-Android_Wallet";
    }
}
