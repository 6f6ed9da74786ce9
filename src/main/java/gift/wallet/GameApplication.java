/*
 * Application entry point that sets up the app's modules once per process in onCreate: analytics,
 * API clients, preference stores, the lock screen, ad networks, crash reporting and push
 * messaging. Push callbacks do not touch screens directly. Instead they post a Label or an
 * Envelope onto the default EventBus for whichever subscriber is registered. The last step reads
 * an asset file as text and hands it to an ad network's init.
 */
package gift.wallet;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.umeng.message.UmengMessageHandler;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.ads.mobvista.MobVistaHelper;
import gift.wallet.modules.bombclick.BombClickApi;
import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.ifunapi.OfferWallApi;
import gift.wallet.modules.ifunapi.UserApiClient;
import gift.wallet.modules.push.PushManager;
import gift.wallet.modules.push.notification.OffersNotification;
import gift.wallet.modules.result.Envelope;
import gift.wallet.modules.result.Label;
import gift.wallet.modules.social.share.ShareManager;
import gift.wallet.modules.user.AppPreferences;
import gift.wallet.modules.user.RewardCardsPreferences;
import gift.wallet.modules.user.SocialOffersPreferences;
import gift.wallet.modules.user.SpecialOfferPreferences;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.modules.widgets.LocalNotificationScheduler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class GameApplication extends MultiDexApplication {
    private final String tag = "GameApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        Analytics.init(this);

        LocalNotificationScheduler.init(this);

        UserApiClient.getInstance().init(this);

        OfferWallApi.getInstance().init(this);

        BombClickApi.getInstance().init(this);

        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

        // Device, preference and lock-screen modules receive the application context rather than
        // this.
        DeviceInfo2.initialize(getApplicationContext());

        AppPreferences.getInstance().init(getApplicationContext());

        UserPreferences.getInstance().init(getApplicationContext());

        gift.wallet.lockscreen.LockScreenManager.getInstance().init(this);

        RewardCardsPreferences.getInstance().init(getApplicationContext());

        SocialOffersPreferences.getInstance().init(getApplicationContext());

        // Kept after AppPreferences.init above, which sets up that singleton with the application
        // context before recordLaunch uses it.
        AppPreferences.getInstance().recordLaunch();

        MobVistaHelper.init(getApplicationContext());

        AppLovinSdk.initializeSdk(getApplicationContext());

        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        PushManager.getInstance().setContext(this);

        // The device token reaches BaseActivity.onUmengDevicetokenGot, which uploads it. An offer
        // push is stored for loadCachedOffer before the activity in front is told of it.
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token travels in the Label's text field, so any subscriber for Label on the
                // default bus receives it.
                Label label = new Label();
                label.text = deviceToken;
                EventBus.getDefault().post(label);
            }
        });
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage message) {
                // The raw custom payload is stored first, then parsed with Gson into an
                // OffersNotification and posted inside an Envelope; if parsing throws, the stored
                // copy has already been written.
                AppPreferences.getInstance().setOfferBonusGot(message.custom);
                EventBus.getDefault().post(new Envelope(new Gson().fromJson(message.custom, OffersNotification.class)));
            }
        });

        AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");

        ShareManager.setContext(this);

        SpecialOfferPreferences.getInstance().init(getApplicationContext());

        // Log level NONE switches off this logger's output.
        com.orhanobut.logger.Logger.init("giftWallet").logLevel(com.orhanobut.logger.LogLevel.NONE);

        com.google.firebase.FirebaseApp.initializeApp(this);

        // readJsonAsset runs on the main thread during onCreate, and on a read failure it returns
        // whatever was read so far, possibly an empty string, which is what the ad network then
        // receives.
        com.duapps.ad.base.DuAdNetwork.init(this, readJsonAsset(getApplicationContext()));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Copies assets/json.txt into memory in 4096-byte chunks and decodes the bytes with the
     * platform default charset. An IOException is only logged, so the result may be empty or cut
     * short, and the stream is closed in finally either way.
     */
    private String readJsonAsset(Context context) {
        String json = "";
        InputStream is = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            is = new BufferedInputStream(context.getAssets().open("json.txt"));
            byte[] buf = new byte[4096];
            int length;
            while ((length = is.read(buf)) > 0) {
                os.write(buf, 0, length);
            }
        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
        } finally {
            closeQuietly(is);
        }
        json = os.toString();
        return json;
    }

    /**
     * Close failures are dropped because the bytes have already been copied out.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

}
