/*
 * Card that calls PinAd's showOfferWall_WV with false when tapped. OperateManager builds it only
 * when PinAd is not empty, and its config order of 6 puts it last. It reuses the lucky spin
 * animation type and the lucky spin visibility rule, reading ClassicLuckySpin from user
 * preferences.
 */
package gift.wallet.modules.operate.card;

import android.content.Context;

import com.brivenor.yuxiaoqing.pinad.PinAd;

import gift.wallet.R;
import gift.wallet.modules.animation.AnimationFactory;
import gift.wallet.modules.config.model.data.OperationConfig;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpin;
import gift.wallet.modules.operate.OperateManager;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.holders.TaskOperateViewHolder;

/**
 * OperateManager adds this card only when PinAd.getInstance(context).isEmpty() is false.
 */
public class SpecialOfferCard extends OperateCard {
    public SpecialOfferCard(Context context) {
        super(context);
        this.buttonText = "Enter";
        // Of the card constructors, only this one checks for a null context; with none it uses
        // fixed English texts.
        if (context != null) {
            this.title = context.getString(R.string.operate_card_suprise_offer_title);
            this.description = context.getString(R.string.operate_card_suprise_offer_info);
        } else {
            this.title = "SPECIAL OFFERS";
            this.description = "Free Money";
        }
        this.iconRes = R.drawable.specialoffer;
        this.textColor = R.color.operate_special_offer_text;
        this.backgroundColor = R.color.operate_special_offer_bg;
        type = OperateManager.CardType.SPECIAL_OFFER;
        this.animationType = AnimationFactory.AnimationType.OPERATE_LUCKYSPIN_ANIMATION;

        UserPreferences userPreferences = UserPreferences.getInstance();
        // Same rule as LuckySpinCard: hidden when plays are stacked and the cooldown is not -1,
        // and missing data leaves it visible.
        if(userPreferences != null) {
            ClassicLuckySpin spin = UserPreferences.getInstance().getClassicLuckySpin();
            if (spin != null && spin.classicLuckySpinItem != null && spin.classicLuckySpinItem.availableStackTimes > 0) {
                if (spin.classicLuckySpinItem.coolDownRemainTime != -1) {
                    this.visible = false;
                }
            }
        }
    }

    @Override
    public void onBind(Context context, TaskOperateViewHolder holder) {

    }

    @Override
    public void onClick() {
        // Uses the context the card holds, which bind replaces with the bound one.
        PinAd.getInstance(context).showOfferWall_WV(false);
    }

    @Override
    public void loadAd() {
        animationPlayer = AnimationFactory.getInstance().create(animationType);

        // A null player skips the animation; otherwise the animation starts 2000 ms after attach.
        if (animationPlayer != null) {
            animationPlayer.startWithDelay(context, viewHolder.image, 2000);
        }
    }

    /**
     * With a null context, this config replaces the constructor's fallback texts with "no words",
     * and bind then shows the config texts.
     */
    public void buildConfig() {
        OperationConfig config = new OperationConfig();

        config.name = "SPECIAL_OFFER";
        config.order = 6;
        if (context == null) {
            config.title = "no words";
            config.content = "no words";
        } else {
            config.title = context.getString(R.string.operate_card_suprise_offer_title);
            config.content = context.getString(R.string.operate_card_suprise_offer_info);
        }
        config.imageResId = "specialoffer";  //this is for local if can't get imageUrl
        config.imageUrl = "";
        config.textColor = "#ed5858";
        config.backgroundColor = "#ffe4e4";
        config.multiActions = false;
        config.size = "big";

        this.setConfig(config);
    }

}
