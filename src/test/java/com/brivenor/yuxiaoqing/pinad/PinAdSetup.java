package com.brivenor.yuxiaoqing.pinad;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.brivenor.yuxiaoqing.pinad.device.DeviceInfo2;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import gift.wallet.TestServers;
import gift.wallet.callback.AuthCallback;

/**
 * Test support for PinAd. PinAd and its DeviceInfo2 are process singletons that keep the first
 * context they are given; every test gets a fresh pair for its own Application, so tests do not
 * depend on each other.
 */
public final class PinAdSetup {

    private PinAdSetup() {
    }

    /** Forgets PinAd's and DeviceInfo2's singletons, so the next getInstance takes this test's context. */
    public static void reset() throws Exception {
        Field instance = PinAd.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DeviceInfo2.instance = null;
    }

    /** Fetches the advertising id as LoadingActivity does (PinAd.start reads it as its deviceId). */
    public static void fetchAdvertisingId() {
        gift.wallet.modules.device.DeviceInfo2.fetchAdvertisingId(new AuthCallback() {
            @Override
            public void onResult(String state, boolean otk) {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onServicesUnavailable(GooglePlayServicesNotAvailableException exception) {
            }

            @Override
            public void onServicesRepairable(GooglePlayServicesRepairableException exception) {
            }

            @Override
            public void onIoError(IOException e) {
            }
        });
        TestServers.await(() -> !gift.wallet.modules.device.DeviceInfo2.getAdvertisingId().isEmpty());
    }

    /** A fresh PinAd on the Application, set up as WalletActivity.initPinAd sets it up. */
    public static PinAd pinAd(String userId) throws Exception {
        reset();
        fetchAdvertisingId();
        PinAd pinAd = PinAd.getInstance(RuntimeEnvironment.getApplication());
        pinAd.setAppKey("");
        pinAd.setUserId(userId + "|Android_Wallet");
        pinAd.setEnabled(true);
        pinAd.loadLibraryOnce();
        pinAd.start();
        return pinAd;
    }

    /** A name no other test uses. */
    public static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Installs a package on the Robolectric device. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** One offer as the server lists it. */
    public static Map<String, Object> offer(String campaignId, String bundle, int reward, String appUrl) {
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("campaignId", campaignId);
        offer.put("reward", reward);
        offer.put("appName", "App " + campaignId);
        offer.put("appIcon", TestServers.pinAd().baseUrl() + "/images/" + campaignId + "-icon.png");
        offer.put("appAsset", TestServers.pinAd().baseUrl() + "/images/" + campaignId + "-cover.png");
        offer.put("appUrl", appUrl);
        offer.put("appBundleId", bundle);
        offer.put("level", 1);
        return offer;
    }
}
