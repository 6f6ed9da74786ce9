/*
 * Card that starts the lucky spin by posting a Stub event when tapped, with a green style and an
 * animation that starts two seconds after attach. OperateManager builds it second, but its config
 * order of 5 sorts it after the editor's choice card.
 */
package gift.wallet.modules.operate.card;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.modules.animation.AnimationFactory;
import gift.wallet.modules.config.model.data.OperationConfig;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpin;
import gift.wallet.modules.operate.OperateManager;
import gift.wallet.modules.result.Stub;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.holders.TaskOperateViewHolder;

public class LuckySpinCard extends OperateCard {
    public LuckySpinCard(Context context) {
        super(context);
        this.buttonText = "Play";
        this.title = context.getString(R.string.operate_lucky_spin_title);
        this.description = context.getString(R.string.operate_lucky_spin_desc);
        this.iconRes = R.drawable.home_icon_lucky_spin;
        this.textColor = R.color.operate_lucky_spin_text;
        this.backgroundColor = R.color.operate_lucky_spin;
        type = OperateManager.CardType.LUCKY_SPIN;
        this.animationType = AnimationFactory.AnimationType.OPERATE_LUCKYSPIN_ANIMATION;

        // Hidden only when plays are stacked (availableStackTimes above zero) and the cooldown is
        // not -1; missing spin data leaves it visible. Example: 2 stacked plays with a cooldown of
        // 0 hide it, while 2 plays with -1 keep it shown.
        ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();
        if (spin != null && spin.classicLuckySpinItem != null && spin.classicLuckySpinItem.availableStackTimes > 0) {
            if (spin.classicLuckySpinItem.coolDownRemainTime != -1) {
                this.visible = false;
            }
        }
    }

    @Override
    public void onBind(Context context, TaskOperateViewHolder holder) {

    }

    /**
     * The card only posts the event; whatever listens for Stub runs the spin.
     */
    @Override
    public void onClick() {
        EventBus.getDefault().post(new Stub());
    }

    @Override
    public void loadAd() {
        animationPlayer = AnimationFactory.getInstance().create(animationType);

        // A null player from the factory skips the animation instead of failing.
        if (animationPlayer != null) {
            animationPlayer.startWithDelay(context, viewHolder.image, 2000);
        }
    }

    /**
     * When bind runs, this config's texts and parsed hex colors replace the values set in the
     * constructor.
     */
    public void buildConfig() {
        OperationConfig config = new OperationConfig();

        config.name = "LUCKY_SPIN";
        config.order = 5;
        if (context == null) {
            config.title = "no words";
            config.content = "no words";
        } else {
            config.title = context.getString(R.string.operate_lucky_spin_title);
            config.content = context.getString(R.string.operate_lucky_spin_desc);
        }
        config.imageResId = "home_icon_lucky_spin";  //this is for local if can't get imageUrl
        config.imageUrl = "";
        config.textColor = "#42A123";
        config.backgroundColor = "#E3FFAE";
        config.multiActions = false;
        config.size = "big";

        this.setConfig(config);
    }

}
