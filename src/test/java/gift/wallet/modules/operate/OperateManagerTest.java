package gift.wallet.modules.operate;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;

import com.brivenor.yuxiaoqing.pinad.preferences.PinAdPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gift.wallet.modules.ads.RemoteConfigForTests;
import gift.wallet.modules.operate.OperateManager.CardType;
import gift.wallet.modules.operate.card.OperateCard;
import gift.wallet.modules.user.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class OperateManagerTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        RemoteConfigForTests.useDefaults();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PinAdPreferences.getInstance().init(activity.getApplicationContext());
    }

    private List<CardType> cardTypes() {
        List<CardType> types = new ArrayList<>();
        for (OperateCard card : new OperateManager(activity).getCards()) {
            types.add(card.type);
        }
        return types;
    }

    /** The redeem card follows the region check's flag, the special offer card PinAd's offer data; order by config. */
    @Test
    public void listsTheCardsTheRedeemFlagAndPinAdDataAllowInConfigOrder() {
        AppPreferences.getInstance().setShowRedeem(true);
        PinAdPreferences.getInstance().setHadData(true);
        assertEquals(Arrays.asList(CardType.REDEEM, CardType.FREE_CHEST_FOR_TIME, CardType.LOCKSCREEN,
                CardType.EDITOR_CHOICE, CardType.LUCKY_SPIN, CardType.SPECIAL_OFFER), cardTypes());

        AppPreferences.getInstance().setShowRedeem(false);
        PinAdPreferences.getInstance().setHadData(false);
        assertEquals(Arrays.asList(CardType.FREE_CHEST_FOR_TIME, CardType.LOCKSCREEN, CardType.EDITOR_CHOICE,
                CardType.LUCKY_SPIN), cardTypes());
    }
}
