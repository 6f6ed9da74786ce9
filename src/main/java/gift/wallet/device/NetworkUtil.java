package gift.wallet.device;

import gift.wallet.modules.device.DeviceInfo2;

/**
 * NetworkUtils under its other name, checking with the context DeviceInfo2 was initialized with.
 */
public class NetworkUtil extends NetworkUtils {

    public static boolean isConnected() {
        return isNetworkAvailable(DeviceInfo2.getAppContext());
    }
}
