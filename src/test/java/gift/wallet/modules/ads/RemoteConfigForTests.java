package gift.wallet.modules.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.Map;

import gift.wallet.modules.config.RemoteConfigManager;

/**
 * Remote config for the ad tests: loads the defaults as LoadingActivity does at start (dropping what
 * RemoteConfigManager parsed and kept earlier in this JVM), and lets a test serve another value for a key.
 */
public final class RemoteConfigForTests {
    private RemoteConfigForTests() {
    }

    public static void useDefaults() throws Exception {
        clearParsed();
        RemoteConfigManager.getInstance().fetchConfig(null, null);
    }

    @SuppressWarnings("unchecked")
    public static void set(String key, String value) throws Exception {
        Field defaults = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        defaults.setAccessible(true);
        ((Map<String, String>) defaults.get(FirebaseRemoteConfig.getInstance())).put(key, value);
        clearParsed();
    }

    private static void clearParsed() throws Exception {
        Field cache = RemoteConfigManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(RemoteConfigManager.getInstance())).clear();
    }
}
