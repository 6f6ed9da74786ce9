/*
 * Spins a two-part wheel by rotating an outer and an inner image view together, and loads a wheel
 * sound when the object is built. loadSound uses SoundPool.Builder with up to 10 streams from API
 * 21, and the older constructor with 5 music streams below that. The soundId returned by load
 * identifies the loaded sample.
 */
package gift.wallet.views.luckyspinview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import gift.wallet.R;

/**
 * 转盘转动动画效果
 */
public class SpinAnimator {
    private ImageView innerView,outerView;
    private SoundPool soundPool;
    private Context context;
    private int soundId;
    private boolean loaded = false;
    private int spinCount = 0;

    public SpinAnimator(Context context,ImageView innerView,ImageView outerView){
        this.innerView=innerView;
        this.outerView=outerView;
        this.context=context;
        loadSound();
    }

    /**
     * 加载音效
     */
    private void loadSound(){
        if(Build.VERSION.SDK_INT>=21){
            SoundPool.Builder builder=new SoundPool.Builder();
            builder.setMaxStreams(10);
            soundPool=builder.build();
        }else{
            soundPool=new SoundPool(5, AudioManager.STREAM_MUSIC,0);
        }
        soundId=soundPool.load(context,R.raw.wheel,1);
    }

    public void animateSpin(final long duration, float level, float rotationOffset){
        // The outer view turns 12 times counterclockwise while the inner view turns 6 times
        // clockwise, over the same duration and easing. Both start from 0, so each call begins
        // from an unrotated position.
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(outerView,"rotation",0,-360*12);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator objectAnimator2=ObjectAnimator.ofFloat(innerView,"rotation",0,360*6);
        objectAnimator2.setDuration(duration);
        objectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());

        objectAnimator.start();
        objectAnimator2.start();
    }


}
