package gift.wallet.modules.animation;

import android.util.Log;

import gift.wallet.modules.animation.bounce.BouncePulseAnimation;
import gift.wallet.modules.animation.effects.FreeChestAnimation;
import gift.wallet.modules.animation.effects.LuckySpinAnimation;
import gift.wallet.modules.animation.effects.PingPongAnimation;
import gift.wallet.modules.animation.effects.SwingAnimation;
import gift.wallet.modules.animation.impl.FadeInAnimation;
import gift.wallet.modules.animation.impl.LoadingCardAnimation;

/**
 * Created in the static block when the class loads, so getInstance never returns null.
 */
public class AnimationFactory {
    private static AnimationFactory instance;

    public static AnimationFactory getInstance() {
        return instance;
    }
    static {
        instance = new AnimationFactory();
    }

    private AnimationFactory() {}

    /**
     * Returns a new instance on every call. A type without a case logs an error and returns null.
     */
    public AnimationBase create(AnimationType type) {
        AnimationBase animation = null;
        // A null type throws NullPointerException here and never reaches default.
        switch (type) {
            case LOADING_ICON_TRI_CARDS_ANIMATION:
                animation = new LoadingCardAnimation();
                break;
            case LOADING_TEXT_ANIMATION:
                animation = new FadeInAnimation();
                break;
            case DIALOG_LUCKYSPIN_VIDEO_ANIMATION:
                animation = new BouncePulseAnimation();
                break;
            case OPERATE_REDEEM_BALLON_ANIMATION:
                animation = new PingPongAnimation();
                break;
            case OPERATE_FREE_CHEST_FOR_TIME_ANIMATION:
                animation = new FreeChestAnimation();
                break;
            case OPERATE_LUCKYSPIN_ANIMATION:
                animation = new LuckySpinAnimation();
                break;
            case OPERATE_EDITOR_CHOICE_ANIMATION:
                animation = new SwingAnimation();
                break;
            default:
                Log.e("AnimationFactory", "Animation with name "+type+" not found.");
                break;
        }
        return animation;
    }

    /**
     * Any new constant also needs a case in create, otherwise create returns null for it.
     */
    public enum AnimationType {
        LOADING_ICON_TRI_CARDS_ANIMATION,
        LOADING_TEXT_ANIMATION,
        DIALOG_LUCKYSPIN_VIDEO_ANIMATION,
        OPERATE_REDEEM_BALLON_ANIMATION,
        OPERATE_FREE_CHEST_FOR_TIME_ANIMATION,
        OPERATE_LUCKYSPIN_ANIMATION,
        OPERATE_EDITOR_CHOICE_ANIMATION,
    }
}
