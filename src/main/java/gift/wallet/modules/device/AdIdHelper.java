/*
 * Looks up the advertising ID and limit-ad-tracking flag from Google Play services on a background
 * thread and reports the outcome through an AuthCallback. fetchAdId stores the callback in a field
 * and starts a new thread. That thread calls at most one callback method: onResult with the ID,
 * onSuccess when no info came back, or one of three error methods. Each outcome also records a
 * PlayServiceStatus. getAdId returns whatever the last finished lookup stored.
 */
package gift.wallet.modules.device;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import gift.wallet.callback.AuthCallback;

import java.io.IOException;

public class AdIdHelper {
    /**
     * Outcome of the last lookup: AVAILABLE only when ID info came back, REPAIRABLE for a
     * repairable Play services error, and NOT_AVAILABLE for an I/O error, missing Play services or
     * a null result.
     */
    public enum PlayServiceStatus {
        GOOGLE_PLAY_SERVICE_AVAILABLE,
        GOOGLE_PLAY_SERVICE_REPAIRABLE,
        GOOGLE_PLAY_SERVICE_NOT_AVAILABLE,
    }

    private Thread fetchThread;
    /**
     * Starts empty; a lookup sets it to the returned ID, or back to empty when no info came back.
     */
    private String adId = "";
    private boolean limitAdTracking;
    private Context context;
    private AuthCallback listener = null;
    private PlayServiceStatus serviceStatus;

    public AdIdHelper(final Context context){
        this.context = context;
    }

    public void fetchAdId(final AuthCallback callback) {
        // A null callback starts no lookup at all and leaves earlier state unchanged.
        if (callback == null) {
            return;
        }

        // Stored in a field that the thread reads when it finishes, so a second call made before
        // the first lookup ends makes both threads report to the newer callback.
        this.listener = callback;

        // 在背景執行緒取得廣告 ID
        fetchThread = new Thread() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adIdInfo = null;
                try {
                    // A blocking Play services call, which is why the lookup runs off the calling
                    // thread. Callbacks also run on this background thread, so callers must switch
                    // threads themselves before touching views.
                    adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (IOException e) {
                    Log.e("GooglePlayServiceHelper", "get IOException, " + e.getLocalizedMessage());
                    serviceStatus = PlayServiceStatus.GOOGLE_PLAY_SERVICE_NOT_AVAILABLE;
                    if (listener != null) {
                        listener.onIoError(e);
                    }
                    return;
                } catch (GooglePlayServicesRepairableException e) {
                    Log.e("GooglePlayServiceHelper", "get GooglePlayServicesRepairableException, " + e.getLocalizedMessage());
                    serviceStatus = PlayServiceStatus.GOOGLE_PLAY_SERVICE_REPAIRABLE;
                    if (listener != null) {
                        listener.onServicesRepairable(e);
                    }
                    return;
                } catch (GooglePlayServicesNotAvailableException e) {
                    Log.e("GooglePlayServiceHelper", "get GooglePlayServicesNotAvailableException, " + e.getLocalizedMessage());
                    serviceStatus = PlayServiceStatus.GOOGLE_PLAY_SERVICE_NOT_AVAILABLE;
                    if (listener != null) {
                        listener.onServicesUnavailable(e);
                    }
                    return;
                }
                {
                    // Reached only when no exception was caught (each catch returns), so the
                    // callback answers once.
                    if (adIdInfo != null) { // adIdInfo在finally區塊內處理
                        // The fields are updated before onResult, so getAdId already returns the
                        // new ID inside the callback.
                        adId = adIdInfo.getId();
                        limitAdTracking = adIdInfo.isLimitAdTrackingEnabled();
                        Log.e("GooglePlayServiceHelper", "ad_id: " + adId + " mIsLAT: " + limitAdTracking);
                        if (listener != null) {
                            listener.onResult(adId, limitAdTracking);
                        }

                        serviceStatus = PlayServiceStatus.GOOGLE_PLAY_SERVICE_AVAILABLE;
                    } else {
                        adId = "";
                        limitAdTracking = false;

                        if (listener != null) {
                            listener.onSuccess();
                        }

                        serviceStatus = PlayServiceStatus.GOOGLE_PLAY_SERVICE_NOT_AVAILABLE;
                    }
                }
            }
        };
        fetchThread.start();
    }

    public String getAdId() {
        return (adId != null) ? adId : "";
    }
}
