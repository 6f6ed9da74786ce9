/*
 * Card that opens the MobVista app wall when tapped, with a fixed yellow style and an image
 * animation that starts one second after attach. buildConfig gives it order 4, so after sorting it
 * follows the lock screen card and comes before the lucky spin card.
 */
package gift.wallet.modules.operate.card;

import android.content.Context;

import gift.wallet.R;
import gift.wallet.modules.animation.AnimationFactory;
import gift.wallet.modules.config.model.data.OperationConfig;
import gift.wallet.modules.ads.mobvista.MobVistaHelper;
import gift.wallet.modules.operate.OperateManager;
import gift.wallet.views.holders.TaskOperateViewHolder;

public class EditorChoiceCard extends OperateCard {
    public EditorChoiceCard(Context context) {
        super(context);

        this.buttonText = "Enter";
        this.title = context.getString(R.string.operate_editor_choice_title);
        this.description = context.getString(R.string.operate_editor_choice_desc);
        this.iconRes = R.drawable.home_icon_editor_schoice;
        this.textColor = R.color.operate_editor_choice_text;
        this.backgroundColor = R.color.operate_editor_choice;
        type = OperateManager.CardType.EDITOR_CHOICE;
        this.animationType = AnimationFactory.AnimationType.OPERATE_EDITOR_CHOICE_ANIMATION;
    }

    @Override
    public void onBind(Context context, TaskOperateViewHolder holder) {

    }

    /**
     * Does nothing while no context is held; otherwise it passes the app wall call the fixed id
     * string shown.
     */
    @Override
    public void onClick() {
        if (context != null) {
            MobVistaHelper.openAppWall(context, "5917");
        }
    }

    /**
     * Runs from attach, after viewHolder is set; the player starts on viewHolder.image after a
     * 1000 ms delay.
     */
    @Override
    public void loadAd() {
        animationPlayer = AnimationFactory.getInstance().create(animationType);
        animationPlayer.startWithDelay(context, viewHolder.image, 1000);
    }

    /**
     * When bind parses them, these hex colors replace the resource colors set in the constructor.
     * The empty imageUrl keeps bind on the local drawable named by imageResId.
     */
    public void buildConfig() {
        OperationConfig config = new OperationConfig();

        config.name = "EDITOR_CHOICE";
        config.order = 4;
        if (context == null) {
            config.title = "no words";
            config.content = "no words";
        } else {
            config.title = context.getString(R.string.operate_editor_choice_title);
            config.content = context.getString(R.string.operate_editor_choice_desc);
        }
        config.imageResId = "home_icon_editor_schoice";
        config.imageUrl = "";
        config.textColor = "#E6890D";
        config.backgroundColor = "#FFF9C2";
        config.multiActions = false;
        config.size = "big";

        this.setConfig(config);
    }

}
