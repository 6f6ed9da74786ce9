// Replacement for the anti-emulator library's emulator checks: looks for the emulators' known ids, build values, files, drivers and properties.
package diff.strazzere.anti.emulator;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class FindEmulator {

    private static final List<String> KNOWN_DEVICE_IDS = Arrays.asList("000000000000000", "e21833235b6eef10", "012345678912345");
    private static final List<String> KNOWN_IMSI_IDS = Arrays.asList("310260000000000");
    private static final String[] KNOWN_PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] KNOWN_QEMU_DRIVER_FILES = {"/proc/tty/drivers", "/proc/cpuinfo"};
    private static final String[] KNOWN_QEMU_FILES = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};
    private static final String[] KNOWN_GENY_FILES = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    private static final String ADB_PORT_HEX = ":15B3"; // 5555, the emulator's adb port
    private static final String TCP_LISTEN = "0A";

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static boolean hasKnownDeviceId(Context context) {
        try {
            String deviceId = telephony(context).getDeviceId();
            return deviceId != null && KNOWN_DEVICE_IDS.contains(deviceId);
        } catch (RuntimeException e) { // no permission to read it
            return false;
        }
    }

    public static boolean hasKnownPhoneNumber(Context context) {
        try {
            String number = telephony(context).getLine1Number();
            if (number == null) return false;
            // the emulators' numbers: 15555215554, 15555215556, ... 15555215584
            for (int port = 5554; port <= 5584; port += 2) {
                if (number.equals("1555521" + port)) return true;
            }
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isOperatorNameAndroid(Context context) {
        try {
            String name = telephony(context).getNetworkOperatorName();
            return name != null && name.equalsIgnoreCase("android");
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean hasKnownImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi != null && KNOWN_IMSI_IDS.contains(imsi);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean hasEmulatorBuild(Context context) {
        return "unknown".equals(Build.BOARD)
                || "unknown".equals(Build.BOOTLOADER)
                || "generic".equals(Build.BRAND)
                || "generic".equals(Build.DEVICE)
                || "sdk".equals(Build.MODEL) || "google_sdk".equals(Build.MODEL)
                || "sdk".equals(Build.PRODUCT) || "google_sdk".equals(Build.PRODUCT)
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    public static boolean hasPipes() {
        return anyExists(KNOWN_PIPES);
    }

    public static boolean hasQEmuDrivers() {
        for (String path : KNOWN_QEMU_DRIVER_FILES) {
            String text = read(path);
            if (text != null && text.contains("goldfish")) return true;
        }
        return false;
    }

    public static boolean hasQEmuFiles() {
        return anyExists(KNOWN_QEMU_FILES);
    }

    public static boolean hasGenyFiles() {
        return anyExists(KNOWN_GENY_FILES);
    }

    /** adbd listening on TCP port 5555, as on the emulators. */
    public static boolean hasEmulatorAdb() {
        for (String path : new String[]{"/proc/net/tcp", "/proc/net/tcp6"}) {
            String text = read(path);
            if (text == null) continue;
            for (String line : text.split("\n")) {
                String[] columns = line.trim().split("\\s+");
                if (columns.length > 3 && columns[1].endsWith(ADB_PORT_HEX) && TCP_LISTEN.equals(columns[3])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The emulator's kernel sets ro.kernel.qemu to 1. */
    public static boolean checkQemuBreakpoint() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Object value = systemProperties.getMethod("get", String.class).invoke(null, "ro.kernel.qemu");
            return "1".equals(value);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private static String read(String path) {
        File file = new File(path);
        if (!file.canRead()) return null;
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                text.append(line).append('\n');
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
