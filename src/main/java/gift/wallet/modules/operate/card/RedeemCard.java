/*
 * Card that switches to the reward tab by posting an Index event with R.id.tab_reward.
 * OperateManager adds it only when AppPreferences allows redeem, and its config order of 1 sorts
 * it first. Its balloon animation starts three seconds after attach.
 */
package gift.wallet.modules.operate.card;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.modules.animation.AnimationFactory;
import gift.wallet.modules.config.model.data.OperationConfig;
import gift.wallet.modules.operate.OperateManager;
import gift.wallet.modules.result.Index;
import gift.wallet.views.holders.TaskOperateViewHolder;

public class RedeemCard extends OperateCard {
    public RedeemCard(Context context) {
        super(context);
        this.title = context.getString(R.string.operate_redeem_title);
        this.description = context.getString(R.string.operate_redeem_desc);
        this.iconRes = R.drawable.task_operate_redeem;
        this.textColor = R.color.operate_redeem_text;
        this.backgroundColor = R.color.operate_redeem;
        type = OperateManager.CardType.REDEEM;
        this.animationType = AnimationFactory.AnimationType.OPERATE_REDEEM_BALLON_ANIMATION;
    }

    @Override
    public void onBind(Context context, TaskOperateViewHolder holder) {

    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new Index(R.id.tab_reward));
    }

    /**
     * At 3000 ms, this card uses the longest animation delay of all the cards.
     */
    @Override
    public void loadAd() {
        animationPlayer = AnimationFactory.getInstance().create(animationType);
        animationPlayer.startWithDelay(context, viewHolder.image, 3000);
    }

    /**
     * The texts fall back to "no words" only when no context is held; bind later shows these
     * config texts and parsed colors in place of the constructor's values.
     */
    public void buildConfig() {
        OperationConfig config = new OperationConfig();

        config.name = "REDEEM";
        config.order = 1;

        if (context == null) {
            config.title = "no words";
            config.content = "no words";
        } else {
            config.title = context.getString(R.string.operate_redeem_title);
            config.content = context.getString(R.string.operate_redeem_desc);
        }
        config.imageResId = "task_operate_redeem";  //this is for local if can't get imageUrl
        config.imageUrl = "";
        config.textColor = "#167BD8";
        config.backgroundColor = "#A2F1FF";
        config.multiActions = false;
        config.size = "small";

        this.setConfig(config);
    }

}
