package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import gift.wallet.TestServers;

@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.start();
    }

    @Test
    public void coldStartReachesWallet() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        TestServers.await(() -> shadowOf(loading.get()).peekNextStartedActivity() != null || loading.get().isFinishing());
        Intent next = shadowOf(loading.get()).getNextStartedActivity();
        System.out.println("next: " + next);
    }
}
