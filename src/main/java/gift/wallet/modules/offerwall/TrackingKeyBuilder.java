/*
 * Builds a tracking key from the user id, Android id, root flag, a literal 0, the VPN/proxy status
 * and an app tag, with no separators around the flag, the 0 and the status. For user 42 with
 * Android id abc on a rooted device with status V, it yields "42-abc-10V-Android_Wallet".
 */
package gift.wallet.modules.offerwall;

import gift.wallet.modules.device.DeviceInfo2;
import gift.wallet.modules.user.UserPreferences;

public class TrackingKeyBuilder {

    public static String build() {
        int isRooted = DeviceInfo2.isRooted() ? 1 : 0;

        StringBuilder sb = new StringBuilder();

        sb.append(UserPreferences.getInstance().getUserId());
        sb.append("-");

        sb.append(DeviceInfo2.getAndroidId());
        sb.append("-");

        sb.append(isRooted);

        sb.append("0");
        sb.append(DeviceInfo2.getVpnProxyStatus());
        sb.append("-");

        sb.append("Android_Wallet");

        return sb.toString();
    }
}
