/*
 * Builds a new animator array one slot longer than the input, copies the original animators in
 * order and puts the given animator last, leaving the input array unchanged.
 */
package gift.wallet.rewardgoalgallery.anim;

import android.animation.Animator;

/**
 * 动画工具类
 */

public class AnimatorUtils {
    /**
     * 追加 动画到动画数组
     *
     * @param animators 原始动画数组
     * @param animator  待追加动画
     * @return 两个动画的合并
     */
    public static Animator[] appendAnimator(Animator[] animators, Animator animator) {
        Animator[] animators1 = new Animator[animators.length + 1];
        int i = 0;
        for (Animator anime : animators) {
            animators1[i] = anime;
            i++;
        }
        animators1[animators1.length - 1] = animator;
        return animators1;
    }
}
