package gift.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivenor.yuxiaoqing.pinad.server.PinAdServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import gift.wallet.server.WalletServer;

/**
 * The replacement servers, started once per test JVM on 127.0.0.1 (TestGameApplication starts them before
 * GameApplication.onCreate reads the server settings), and a wait that runs the main looper while the app's
 * background calls answer.
 */
public final class TestServers {
    private static WalletServer wallet;
    private static PinAdServer pinAd;

    private TestServers() {
    }

    public static synchronized void start() throws IOException {
        if (wallet == null) {
            wallet = new WalletServer();
            wallet.start();
            pinAd = new PinAdServer().start();
        }
        wallet.applySystemProperties();
        System.setProperty("pinad.base.url", pinAd.baseUrl());
        System.setProperty("pinad.native.url", pinAd.baseUrl());
        System.setProperty("pinad.native.staging.url", pinAd.baseUrl());
        System.setProperty("http.agent", "Robolectric");
    }

    public static WalletServer wallet() {
        return wallet;
    }

    public static PinAdServer pinAd() {
        return pinAd;
    }

    /**
     * Runs the main looper, letting the app's clock move on in small steps (its delayed tasks and animation
     * frames run as they would), until the condition holds; fails after thirty seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
