package gift.wallet.modules.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.modules.offerwall2.OfferWallManager;
import gift.wallet.modules.operate.OperateManager;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    @Test
    public void fetchSucceedsAndTheTypedGettersParseTheDefaults() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        boolean[] fetched = new boolean[2];
        config.fetchConfig(Robolectric.buildActivity(Activity.class).get(), new RemoteConfigManager.FetchListener() {
            @Override
            public void onFetchSuccess() {
                fetched[0] = true;
            }

            @Override
            public void onFetchFailure() {
                fetched[1] = true;
            }
        });
        assertTrue(fetched[0] && !fetched[1]);

        assertTrue(config.getOfferWallConfig(OfferWallManager.NetworkType.FYBER).enabled);
        assertEquals("fyber_app", config.getOfferWallConfig(OfferWallManager.NetworkType.FYBER).config.appId);
        assertEquals("Free Chest", config.getOperationConfig(OperateManager.CardType.FREE_CHEST_FOR_TIME).title);
        assertEquals(2, config.getRegisterLimitPerSocialId());
        assertTrue(config.isShowLeftTopAppWall());
        assertTrue(config.isShowPlayableAds());
        assertEquals(1, config.getLuckySpinStyle().luckySpinType);
        assertTrue(config.getJudgeCaliforniaIpConfig().enabled);
        assertEquals(180000, config.getOfferQuestsLegalIntervalTime().interval);
        assertEquals(3, config.getDuappOfferQuestConfig().totalDay);
        assertTrue(config.getTaskOfferWallEndNativeAd().enabled);
        assertEquals("Tapjoy", config.getNewOfferwallsSandwitchConfig()
                .findOfferWall(gift.wallet.modules.offerwall.OfferWallManager.OfferWallProvider.TAPJOY).title);
    }
}
