package gift.wallet.modules.operate.card;

import android.content.Context;

import com.belsania.LockScreenManager;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.modules.animation.AnimationFactory;
import gift.wallet.modules.result.Token;
import gift.wallet.views.holders.TaskOperateViewHolder;

/**
 * Has no buildConfig, so bind uses the constructor fields. context is null until bind sets one,
 * and onClick needs it.
 */
public class LockScreenCard extends OperateCard {
    protected LockScreenCard() {
        super(null);
    }

    @Override
    public void onBind(Context context, TaskOperateViewHolder holder) {

    }

    @Override
    public void onClick() {
        // A click does nothing while the lock screen is locked.
        if (LockScreenManager.getInstance().isLocked()) {
            return;
        }

        LockScreenManager.getInstance().release();
        String reward_show_message = context.getResources().getString(R.string.open_lock_screen_toast);
        EventBus.getDefault().post(new Token(reward_show_message));
        gift.wallet.lockscreen.LockScreenManager.getInstance().switchLockScreen("LockScreenOperation");
        LockScreenManager.getInstance().release();
    }

    @Override
        public void loadAd() {
        // No config gives this card an animation type, and the factory throws on none.
        if (animationType == null) return;
        animationPlayer = AnimationFactory.getInstance().create(animationType);
        // The animation starts after a 2000 ms delay.
        animationPlayer.startWithDelay(context, viewHolder.image, 2000);
    }
}
