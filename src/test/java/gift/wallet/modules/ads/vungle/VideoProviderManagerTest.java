package gift.wallet.modules.ads.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gift.wallet.TestServers;
import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.config.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class VideoProviderManagerTest {
    @Before
    @After
    public void defaults() throws Exception {
        RemoteConfigForTests.useDefaults();
    }

    private static String video(String name, int order, String placement) {
        return "{\"name\":\"" + name + "\",\"enable\":true,\"order\":" + order + ",\"app_id\":\"app\",\"app_key\":\"key\",\"placement_id\":\"" + placement + "\"}";
    }

    /** What the lucky-spin screen hears: a close is where it pays the spin's reward. */
    private static class SpinScreen implements BaseVideo.VideoListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onVideoLoaded(BaseVideo video) {
            events.add("loaded " + video.getProvider());
        }

        @Override
        public void onVideoOpened(BaseVideo video) {
            events.add("opened " + video.getProvider());
        }

        @Override
        public void onVideoClosed(BaseVideo video) {
            events.add("reward " + video.getProvider());
        }

        @Override
        public void onVideoClicked(BaseVideo video) {
        }

        @Override
        public void onVideoError(BaseVideo video) {
            events.add("error " + video.getProvider());
        }
    }

    @Test
    public void showsTheFirstReadyVideoAndReportsTheReward() throws Exception {
        RemoteConfigForTests.set("video_sandwitch_config", "{\"enable\":true,\"video_ads\":["
                + video("APPLOVIN", 3, "applovin_video") + "," + video("MOBVISTA", 2, "mobvista_video") + ","
                + video("APPNEXT", 1, "") + "]}");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SpinScreen screen = new SpinScreen();
        VideoProviderManager videos = new VideoProviderManager(activity, RemoteConfigManager.getInstance().getVideoSandwitchConfig(), screen);

        videos.loadAll();
        TestServers.await(() -> screen.events.containsAll(Arrays.asList("error APPNEXT", "loaded MOBVISTA", "loaded APPLOVIN")));
        assertTrue(videos.hasReadyVideo());
        screen.events.clear();

        videos.showFirstReady();
        TestServers.await(() -> screen.events.contains("reward MOBVISTA"));

        assertEquals(Arrays.asList("opened MOBVISTA", "reward MOBVISTA"), screen.events.subList(0, 2));
        assertFalse(screen.events.contains("opened APPLOVIN"));
    }

    @Test
    public void noVideoConfigMeansNoVideo() throws Exception {
        RemoteConfigForTests.set("video_sandwitch_config", "");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SpinScreen screen = new SpinScreen();

        VideoProviderManager videos = new VideoProviderManager(activity, RemoteConfigManager.getInstance().getVideoSandwitchConfig(), screen);
        videos.loadAll();
        TestServers.await(() -> true);

        assertFalse(videos.hasReadyVideo());
        assertTrue(screen.events.isEmpty());
    }
}
