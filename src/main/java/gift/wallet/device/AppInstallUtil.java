package gift.wallet.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Installed-app checks and the intents that open an app or its store page.
 */
public class AppInstallUtil {

    private static final String TAG = "AppInstallUtil";
    private static final String PREFS_NAME = "AppInstallPref";
    private static final String KEY_INSTALLED_PACKAGES = "KEY_INSTALLED_PACKAGES";

    /**
     * Records that the package arrived while it was on offer.
     */
    public static void markAsInstalled(Context context, String packageName) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> packages = new HashSet<>(prefs.getStringSet(KEY_INSTALLED_PACKAGES, new HashSet<String>()));
        packages.add(packageName);
        prefs.edit().putStringSet(KEY_INSTALLED_PACKAGES, packages).apply();
    }

    /**
     * True when the package manager knows the package.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * Starts the package's launcher activity, if it has one.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.e(TAG, "no launch intent for " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a market:// or store web link in the app that handles it.
     */
    public static void openMarketUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app opens " + url);
        }
    }

    public static void openStore(Context context, String url) {
        openMarketUrl(context, url);
    }
}
