package gift.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.parse.ParseAnalytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceExtTest {
    @Test
    public void emulatorCheckReportsAnEmulatorBuildOnce() {
        ShadowBuild.setHardware("goldfish");
        Robolectric.buildActivity(Wallet.class).setup();
        int events = ParseAnalytics.getTrackedEvents().size();

        assertEquals("true", DeviceExt.isEmulator());
        List<ParseAnalytics.Event> tracked = ParseAnalytics.getTrackedEvents();
        assertEquals(events + 1, tracked.size());
        assertEquals("Emulator", tracked.get(events).name);
        assertEquals("YES", tracked.get(events).dimensions.get("isEmulator"));
        // the answer is kept: no second check, no second event
        assertEquals("true", DeviceExt.isEmulator());
        assertEquals(events + 1, ParseAnalytics.getTrackedEvents().size());
    }

    @Test
    public void modelAndCarrierReportTheDevice() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Acme X1");
        telephony().setNetworkOperatorName("Carrier One");
        Robolectric.buildActivity(Wallet.class).setup();
        assertEquals("Acme X1", DeviceExt.currentDeviceModel());
        ShadowBuild.setModel("Z2");
        assertEquals("Acme Z2", DeviceExt.currentDeviceModel());
        assertEquals("Carrier One", DeviceExt.currentCarrierName());

        // on Wi-Fi when the program started: no carrier is read
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(Wallet.class).setup();
        assertEquals("", DeviceExt.currentCarrierName());
    }

    @Test
    public void proxyCheckReportsTheProxySetting() {
        Robolectric.buildActivity(Wallet.class).setup();
        int events = ParseAnalytics.getTrackedEvents().size();
        System.setProperty("https.proxyHost", "10.0.0.8");
        try {
            assertTrue(DeviceExt.checkOverProxyServer());
        } finally {
            System.clearProperty("https.proxyHost");
        }
        assertFalse(DeviceExt.checkOverProxyServer());
        List<ParseAnalytics.Event> tracked = ParseAnalytics.getTrackedEvents();
        assertEquals("Proxy", tracked.get(events).name);
        assertEquals("YES", tracked.get(events).dimensions.get("isProxy"));
        assertEquals("NO", tracked.get(events + 1).dimensions.get("isProxy"));
    }

    private static org.robolectric.shadows.ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
    }
}
