/*
 * Base class for every offer-wall provider. start stores the activity, user key and config, then
 * runs the subclass's assignProvider and initSdk in that order. Subclasses call notifyLoaded,
 * notifyOpened, notifyClosed and notifyError from SDK callbacks; each forwards to the optional
 * listener, dismisses the loading dialog where relevant, updates the loaded flag and logs an
 * analytics event tagged with the provider name. showWithLoading and reshowOfferWall both record a
 * play in AppPreferences before delegating to the subclass's showOfferWall.
 */
package gift.wallet.modules.offerwall;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import gift.wallet.R;
import gift.wallet.modules.ads.config.OfferWallItem;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.views.ads.LoadingDialog;

public abstract class BasicOfferWallHelper {

    public interface OfferWallListener {
        void onLoaded(BasicOfferWallHelper helper);
        void onOpened(BasicOfferWallHelper helper);
        void onClosed(BasicOfferWallHelper helper);
        void onError(BasicOfferWallHelper helper);
    }

    protected AppCompatActivity activity;
    protected LoadingDialog loadingDialog;
    protected OfferWallListener listener;
    /**
     * True from notifyLoaded until the next notifyOpened or notifyError; notifyClosed leaves it
     * unchanged.
     */
    protected boolean loaded;
    protected OfferWallItem config;
    protected String userId;
    protected OfferWallManager.OfferWallProvider provider;


    public void start(AppCompatActivity activity, String userId, OfferWallItem config) {
        this.activity = activity;
        this.userId = userId;
        this.config = config;

        // The provider is assigned before initSdk, so any notify call made during SDK setup
        // already logs under its provider name.
        assignProvider();
        initSdk();
    }

    public void setListener(OfferWallListener listener) {
        this.listener = listener;
    }

    public void showWithLoading() {
        // Once a dialog exists, it is shown again and a timer dismisses it after 2000 ms unless
        // the activity is finishing. The first call only creates and shows the dialog and relies
        // on a notify method to dismiss it. new Handler() binds to the calling thread's Looper, so
        // this must run on a Looper thread such as the UI thread.
        if (loadingDialog != null) {

            loadingDialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && activity != null) {
                        if (!activity.isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }, 2000);
        } else {
            if (activity != null && !activity.isFinishing()) {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.setMessage(activity.getString(R.string.loading));
                loadingDialog.show();
            }
        }

        // The play is recorded before the subclass is asked to show, so it counts even when the
        // subclass ends up showing nothing.
        AppPreferences.getInstance().recordLuckySpinAltPlayed();

        showOfferWall();
    }

    public void reshowOfferWall() {
        AppPreferences.getInstance().recordLuckySpinAltPlayed();

        showOfferWall();
    }

    public abstract void initSdk();

    public abstract void showOfferWall();

    public abstract void onClose();

    public abstract void pauseSession();

    public abstract void resumeSession();

    public abstract void assignProvider();

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The listener runs before loaded is set, so calling isLoaded() inside onLoaded still returns
     * the previous value.
     */
    public void notifyLoaded() {
        if (listener != null) {
            listener.onLoaded(this);
        }

        loaded = true;


        if (getProvider() != null) {
            Analytics.logEvent("OfferWallEvent", getProvider().name(), "onOfferWallLoaded");
            Log.d("BasicOfferWallHelper", "onOfferWallLoaded: " + getProvider());
        }
    }

    public void notifyOpened() {
        if (listener != null) {
            listener.onOpened(this);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loaded = false;


        if (getProvider() != null) {
            Analytics.logEvent("OfferWallEvent", getProvider().name(), "onOfferWallOpened");
            Log.d("BasicOfferWallHelper", "onOfferWallOpened: " + getProvider());
        }
    }

    public void notifyClosed() {
        if (listener != null) {
            listener.onClosed(this);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // The subclass hook runs only after the listener and the dialog have been handled.
        onClose();


        if (getProvider() != null) {
            Analytics.logEvent("OfferWallEvent", getProvider().name(), "onOfferWallClosed");
            Log.d("BasicOfferWallHelper", "onOfferWallClosed: " + getProvider());
        }
    }

    public void notifyError() {
        if (listener != null) {
            listener.onError(this);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loaded = false;


        if (getProvider() != null) {
            Analytics.logEvent("OfferWallEvent", getProvider().name(), "onOfferWallError");
            Log.d("BasicOfferWallHelper", "onOfferWallError: " + getProvider());
        }
    }

    public OfferWallManager.OfferWallProvider getProvider() {
        return provider;
    }
}
