/*
 * Card that turns the lock screen on when tapped, offered while it is off. It keeps no state of
 * its own and sets no animation type. A tap switches the feature through the app's own lock screen
 * manager, while the com.belsania manager is checked first and released around the switch.
 */
package gift.wallet.modules.operate.card;

import android.content.Context;

import com.belsania.LockScreenManager;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.modules.animation.AnimationFactory;
import gift.wallet.modules.config.model.data.OperationConfig;
import gift.wallet.modules.operate.OperateManager;
import gift.wallet.modules.result.Token;
import gift.wallet.views.holders.TaskOperateViewHolder;

/**
 * OperateManager adds this card while the lock screen is off. Built without a context, context is
 * null until bind sets one, and onClick needs it.
 */
public class LockScreenCard extends OperateCard {
    protected LockScreenCard() {
        super(null);
    }

    /**
     * Sets texts and resource colors but no animation type or button text; at bind, the config
     * from buildConfig replaces the texts and colors.
     */
    public LockScreenCard(Context context) {
        super(context);
        this.title = context.getString(R.string.operate_lock_screen_title);
        this.description = context.getString(R.string.operate_lock_screen_desc);
        this.iconRes = R.drawable.task_operate_lock_screen;
        this.textColor = R.color.operate_lock_screen_text;
        this.backgroundColor = R.color.operate_lock_screen;
        type = OperateManager.CardType.LOCKSCREEN;
    }

    @Override
    public void onBind(Context context, TaskOperateViewHolder holder) {

    }

    /**
     * A tap while already locked does nothing. Otherwise the com.belsania manager is released
     * before and after the app's manager switches the lock screen with the "LockScreenOperation"
     * tag, and a Token event carries the toast text.
     */
    @Override
    public void onClick() {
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
        // When a type is set, the animation starts 2000 ms after attach.
        animationPlayer = AnimationFactory.getInstance().create(animationType);
        animationPlayer.startWithDelay(context, viewHolder.image, 2000);
    }

    public void buildConfig() {
        OperationConfig config = new OperationConfig();

        config.name = "LOCKSCREEN";
        // Order 3 sorts this card between the free chest and editor's choice.
        config.order = 3;
        if (context == null) {
            config.title = "no words";
            config.content = "no words";
        } else {
            config.title = context.getString(R.string.operate_lock_screen_title);
            config.content = context.getString(R.string.operate_lock_screen_desc);
        }
        config.imageResId = "task_operate_lock_screen";
        config.imageUrl = "";
        config.textColor = "#37474F";
        config.backgroundColor = "#DCE3EA";
        config.multiActions = false;
        config.size = "small";

        this.setConfig(config);
    }
}
