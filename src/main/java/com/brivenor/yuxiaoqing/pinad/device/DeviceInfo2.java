/*
 * Reports facts about the host app and device (app label, version name, OS release, default locale
 * country and language) and filters offer lists down to entries whose bundle id is not an
 * installed package. One shared instance keeps the Context from its first getInstance call, and
 * both filter methods call isPackageInstalled once per entry.
 */
package com.brivenor.yuxiaoqing.pinad.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brivenor.yuxiaoqing.pinad.model2.OfferItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceInfo2 {

    private Context context;

    public static DeviceInfo2 instance = null;

    /**
     * Lazy and unsynchronized; once an instance exists, later calls ignore their Context argument
     * and return the first one.
     */
    public static DeviceInfo2 getInstance(Context ctx) {
        if (instance == null) {
            instance = new DeviceInfo2();
            instance.context = ctx;
        }
        return instance;
    }

    public String getAppName() {
        final PackageManager pm = context.getPackageManager();
        final ApplicationInfo ai = context.getApplicationInfo();
        return ai.loadLabel(pm).toString();
    }

    /**
     * Returns null when the package manager throws NameNotFoundException for this app's own
     * package name.
     */
    public String getAppVersion() {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public String getSdkType() {
        return "2";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Null or empty names return false without querying; otherwise a name counts as installed when
     * getApplicationInfo succeeds and as not installed when it throws NameNotFoundException.
     */
    public boolean isPackageInstalled(String packagename) {
        if (packagename != null && !packagename.equals("")) {
            boolean installed = false;
            try {
                context.getPackageManager().getApplicationInfo(packagename, 8192);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }

            return installed;
        }
        return false;
    }

    /**
     * Builds a new DeviceInfo on the same Context on every call and returns its result.
     */
    public String getAdSdkInfo() {
        return new DeviceInfo(context).getAdSdkInfo();
    }

    /**
     * Keeps, in original order, the maps whose "appBundleId" is not installed; a missing key gives
     * null, which counts as not installed, so that map is kept. A non-String value throws
     * ClassCastException, and a null list throws on size().
     */
    public List<Map<String, Object>> removeInstalledMaps(List<Map<String, Object>> list) {
        List<Map<String, Object>> newlist = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            final Map<String, Object> map = list.get(i);
            String bundleid = (String) map.get("appBundleId");

            if (!isPackageInstalled(bundleid)) {
                newlist.add(map);
            }
        }

        return newlist;
    }

    /**
     * Unlike removeInstalledMaps, this returns null for a null or empty list and drops null
     * elements; for example, [a (installed), null, b] gives [b].
     */
    public List<OfferItem> removeInstalledItems(List<OfferItem> list) {
        List<OfferItem> newList = null;

        if (list != null && list.size() != 0) {
            newList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    if (!isPackageInstalled(list.get(i).appBundleId)) {
                        newList.add(list.get(i));
                    }
                }
            }
        }

        return newList;
    }

}
