/*
 * A FrameLayout that inflates a swinging container holding two stacked LikeButtonView faces, front
 * and back, and runs property animations on them. initViews builds the reusable AnimatorSets once;
 * the public methods start them. animateEntrance drops and bounces the container, then starts the
 * wobble, whose start kicks off a three-flip sequence. startFlipShow swings the container out,
 * then flips to the other face while it settles back. The showingFront flag is the shared state
 * that each flip toggles, so the next flip runs in the opposite direction.
 */
package gift.wallet.modules.specialoffer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import gift.wallet.R;

public class PlaneView extends FrameLayout {

    /**
     * Used for the alpha part of every flip animator: it holds the start alpha for about 99% of
     * the 250 ms fade and then jumps, so a face appears or vanishes in one step instead of
     * cross-fading.
     */
    private Interpolator flipInterpolator = new StepInterpolator();
    /**
     * Starts true because initViews hides the back face; every flip path toggles it after starting
     * its animation.
     */
    private boolean showingFront = true;
    LikeButtonView frontButton;
    LikeButtonView backButton;
    FrameLayout planeLayout;
    /**
     * Peak rotationX of the wobble; later wobble phases use 1/2 and 1/3 of it (3, 1.5, 1) for a
     * damped sway.
     */
    private float wobbleTilt = 3f;
    private float minScale = 1f;
    private float maxScale = 1.5f;
    private AnimatorSet wobbleSet;
    private AnimatorSet tiltSet;
    private AnimatorSet fadeOutSet;
    private AnimatorSet swingSet;
    private AnimatorSet flipToBack;
    private AnimatorSet flipToFront;
    /**
     * The "Again" sets repeat flipToBack and flipToFront with their own animator instances, so the
     * three-flip sequence in the wobble listener has a separate object for each step.
     */
    private AnimatorSet flipToBackAgain;
    private AnimatorSet flipToFrontAgain;
    private long flipDuration = 900;
    private long fadeDuration = 450;
    /**
     * tiltX and tiltAngle are the end pose of the swing and the start pose of the settle, so
     * changing one set of values moves both.
     */
    private float tiltX = 3f;
    private float tiltAngle = 10f;
    private long settleDuration = 800;

    public PlaneView(Context context) {
        super(context);
        initViews();
    }

    public PlaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlaneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Only valid after construction, since initViews assigns frontButton.
     */
    public void setFrontImage(int new_resource_id){
        frontButton.getcontentview().setImageResource(new_resource_id);

    }

    public void setBackImage(int new_resource_id){
        backButton.getcontentview().setImageResource(new_resource_id);

    }


    /**
     * Inflating with attachToRoot true adds the layout's children to this view, so the
     * findViewById calls that follow must come after it.
     */
    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.special_offer_plane_view, this, true);
        planeLayout = (FrameLayout) findViewById(R.id.plane_layout);
        frontButton = (LikeButtonView) findViewById(R.id.like_button_front);
        backButton = (LikeButtonView) findViewById(R.id.like_button_back);
        // Hides the back face at rest so that only the front shows, matching showingFront's
        // initial value.
        backButton.getcontentview().setAlpha(0f);
        flipToBack = new AnimatorSet();
        // Each flip set plays the flip-out of the visible face and the flip-in of the hidden face
        // together, so they rotate through the same 500 ms window.
        flipToBack.playTogether(createFlipOutAnimator(frontButton.getcontentview()), createFlipInAnimator(backButton.getcontentview()));
        flipToFront = new AnimatorSet();
        flipToFront.playTogether(createFlipOutAnimator(backButton.getcontentview()), createFlipInAnimator(frontButton.getcontentview()));
        flipToBackAgain = new AnimatorSet();
        flipToBackAgain.playTogether(createFlipOutAnimator(frontButton.getcontentview()), createFlipInAnimator(backButton.getcontentview()));
        flipToFrontAgain = new AnimatorSet();
        flipToFrontAgain.playTogether(createFlipOutAnimator(backButton.getcontentview()), createFlipInAnimator(frontButton.getcontentview()));

        Animator wobbleAnimator = createWobbleAnimator(planeLayout, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Pivot at top-centre makes the container hang and swing from its top edge. It is
                // set at start time because width is only known after layout; integer division
                // gives, for example, 150 for a width of 301.
                planeLayout.setPivotY(0f);
                planeLayout.setPivotX(planeLayout.getWidth() / 2);
                AnimatorSet sequence = new AnimatorSet();
                // The three flips go front→back→front→back (or the reverse), so the visible face
                // changes overall and the flag is inverted. They start alongside the wobble,
                // taking about 1.5 s of its 4.14 s.
                if (showingFront) {
                    sequence.playSequentially(flipToBack, flipToFront, flipToBackAgain);
                    sequence.start();
                    showingFront = false;
                }
                else {
                    sequence.playSequentially(flipToFront, flipToBack, flipToFrontAgain);
                    sequence.start();
                    showingFront = true;
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        wobbleSet = new AnimatorSet();
        wobbleSet.play(wobbleAnimator);

        // These casts hold because each create method builds and returns an AnimatorSet.
        tiltSet = (AnimatorSet) createTiltAnimator(planeLayout, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                planeLayout.setPivotY(0f);
                planeLayout.setPivotX(planeLayout.getWidth() / 2);            }
            @Override
            public void onAnimationEnd(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        fadeOutSet = (AnimatorSet) createFadeOutAnimator(planeLayout, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                planeLayout.setPivotY(0f);
                planeLayout.setPivotX(planeLayout.getWidth() / 2);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores a level, opaque container after the fade-out. AnimatorSet also calls
                // onAnimationEnd after a cancel, so the reset happens in that case as well.
                planeLayout.setRotationX(0f);
                planeLayout.setRotation(0f);
                planeLayout.setAlpha(1f);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        swingSet = (AnimatorSet) createSwingAnimator(planeLayout, new Animator.AnimatorListener() {
            // Android calls onAnimationEnd even after onAnimationCancel, so this flag keeps a
            // cancelled swing from triggering the flip. It is reset at each start because the
            // listener is reused.
            private boolean canceled;
            @Override
            public void onAnimationStart(Animator animation) {
                canceled = false;
                planeLayout.setPivotY(0f);
                planeLayout.setPivotX(planeLayout.getWidth() / 2);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) return;
                // Flips to the other face while a new settle animator brings the container back
                // from tiltAngle/tiltX to level over 900 ms.
                AnimatorSet together = new AnimatorSet();
                if(showingFront){
                    together.playTogether(flipToBack, createSettleAnimator(planeLayout));
                    together.start();
                    showingFront=false;
                }
                else{
                    together.playTogether(flipToFront, createSettleAnimator(planeLayout));
                    together.start();
                    showingFront=true;
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    /**
     * The container rises 200 dp with acceleration over 300 ms, then falls back with a bounce over
     * 200 ms. The wobble, and with it the flip sequence, starts only when this chain stops.
     */
    public void animateEntrance(){
        com.github.florent37.viewanimator.ViewAnimator.animate(new View[]{planeLayout})
                .dp().translationY(0,-200)
                .interpolator(new AccelerateInterpolator())
                .duration(300)
                .thenAnimate(new View[]{planeLayout})
                .dp().translationY(-200,0)
                .interpolator(new BounceInterpolator())
                .duration(200)
                .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        wobbleSet.start();
                    }
                })
                .start();
    }

    public void startTiltShow(){
        // Ignores the call while the tilt is already running, so repeated calls don't restart it
        // partway through.
        if(!tiltSet.isRunning())tiltSet.start();
    }

    public void startFlipShow(){
        // The same guard applies here, and it also keeps a flip from being queued twice for one
        // swing.
        if(!swingSet.isRunning())swingSet.start();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the UI thread. The container stays invisible for 500 ms, then the face
     * that is currently showing plays its animation.
     */
    public void revealButton(){
        planeLayout.setAlpha(0f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                planeLayout.setAlpha(1f);
                if(showingFront)frontButton.playAnimation();
                else backButton.playAnimation();
            }
        },500);

    }

    /**
     * Six sequential phases: 1800 + 720 + 480 + 360 + 300 + 480 = 4140 ms. rotation goes
     * 0→10→−4→1→−2→0.5→0 and rotationX sways 3→−1→1.5→−0.5→1→0. Each phase starts at the previous
     * phase's end value, so there are no jumps.
     */
    private Animator createWobbleAnimator(FrameLayout view, Animator.AnimatorListener l) {
        AnimatorSet s = new AnimatorSet();
        // Phase 1: Forward tilt
        AnimatorSet phase1 = new AnimatorSet();
        phase1.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 0f, tiltAngle, -4f),
                ObjectAnimator.ofFloat(view, "rotationX", 0f, 3f, 3f)
        );
        phase1.setDuration(1800);
        // Phase 2: Backward settle
        AnimatorSet phase2 = new AnimatorSet();
        phase2.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", -4f, 1f),
                ObjectAnimator.ofFloat(view, "rotationX", wobbleTilt, -1f)
        );
        phase2.setDuration(720);
        // Phase 3: Forward slight tilt
        AnimatorSet phase3 = new AnimatorSet();
        phase3.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 1f, -2f),
                ObjectAnimator.ofFloat(view, "rotationX", -1f, wobbleTilt / 2)
        );
        phase3.setDuration(480);
        // Phase 4: Second backward
        AnimatorSet phase4 = new AnimatorSet();
        phase4.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", -2f, 0.5f),
                ObjectAnimator.ofFloat(view, "rotationX", wobbleTilt / 2, -0.5f)
        );
        phase4.setDuration(360);
        // Phase 5: Second forward
        AnimatorSet phase5 = new AnimatorSet();
        phase5.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 0.5f, 0f),
                ObjectAnimator.ofFloat(view, "rotationX", -0.5f, wobbleTilt / 3)
        );
        phase5.setDuration(300);
        // Phase 6: Return to level
        AnimatorSet phase6 = new AnimatorSet();
        phase6.playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", wobbleTilt / 3, -0.5f, 0f)
        );
        phase6.setDuration(480);

        s.playSequentially(phase1, phase2, phase3, phase4, phase5, phase6);
        s.addListener(l);
        return s;
    }

    /**
     * rotationY turns 0→180 over 500 ms. AccelerateDecelerate puts it at 90° (edge-on) at the 250
     * ms midpoint, which is about when the step fade drops alpha to 0, so the face vanishes while
     * it is edge-on.
     */
    private Animator createFlipOutAnimator(View view) {
        AnimatorSet s = new AnimatorSet();
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        fade.setInterpolator(flipInterpolator);
        fade.setDuration(250);

        ObjectAnimator flip = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0f, 180f);
        flip.setInterpolator(new AccelerateDecelerateInterpolator());
        flip.setDuration(500);

        s.playTogether(flip, fade);

        return s;
    }

    /**
     * This mirrors the flip-out: rotation goes −180→0 and reaches −90° at 250 ms, just as alpha
     * jumps to 1, so the incoming face appears edge-on as the other disappears.
     */
    private Animator createFlipInAnimator(View view) {
        AnimatorSet s = new AnimatorSet();

        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        fade.setInterpolator(flipInterpolator);
        fade.setDuration(250);

        ObjectAnimator flip = ObjectAnimator.ofFloat(view, View.ROTATION_Y, -180f, 0f);
        flip.setInterpolator(new AccelerateDecelerateInterpolator());
        flip.setDuration(500);

        s.playTogether(fade, flip);

        return s;
    }


    
    /**
     * The played order is set by playSequentially, not by the variable names: phase3 (500 ms,
     * rotation 0→10, rotationX 0→3), phase2 (800 ms, 10→−10), phase22 (800 ms, −10→5), then phase1
     * (800 ms, back to 0 and rotationX 3→0), 2900 ms in all. The alpha 1→1 animators pin opacity
     * at 1.
     */
    public Animator createTiltAnimator(View view, Animator.AnimatorListener l) {
        AnimatorSet s = new AnimatorSet();
        AnimatorSet phase1 = new AnimatorSet();
        AnimatorSet phase2 =    new AnimatorSet();

        // Phase 1: Forward tilt
        AnimatorSet phase3 = new AnimatorSet();

        phase3.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 0f, tiltAngle),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 1f),
                ObjectAnimator.ofFloat(view, "rotationX", 0f, tiltX)
        );

        phase3.setDuration(500);


        phase2.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", tiltAngle, -10f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)
        );

        phase2.setDuration(800);

        AnimatorSet phase22 = new AnimatorSet();
        phase22.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", -10f, tiltAngle/2).setDuration(settleDuration)


        );

        // A duration set on an AnimatorSet applies to its children, so this 800 ms is what phase22
        // runs for, not the animator's own settleDuration.
        phase22.setDuration(800);


        phase1.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", tiltAngle/2, 0f),
                ObjectAnimator.ofFloat(view, "rotationX", tiltX, 0f)
        );

        phase1.setDuration(800);

        s.playSequentially(phase3,phase2, phase22,phase1);

        s.addListener(l);
        return s;
    }

    /**
     * In 450 ms the container tilts to tiltAngle/tiltX while fading to alpha 0. The pose is undone
     * only by the listener's end callback.
     */
    public Animator createFadeOutAnimator(FrameLayout view, Animator.AnimatorListener l) {
        AnimatorSet s = new AnimatorSet();
        AnimatorSet phase1 = new AnimatorSet();


        phase1.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 0f, tiltAngle),
                ObjectAnimator.ofFloat(view, "rotationX", 0f, tiltX),

                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)

        );
        phase1.setDuration(fadeDuration);

        s.playSequentially(phase1);
        s.addListener(l);
        return s;
    }

    /**
     * One 900 ms phase to the swing pose. It is wrapped in an outer set so the listener's end
     * callback can chain the flip and settle.
     */
    public Animator createSwingAnimator(FrameLayout view, Animator.AnimatorListener l) {

        AnimatorSet s = new AnimatorSet();
        AnimatorSet phase1 = new AnimatorSet();

// Forward swing to right
        phase1.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 0f,tiltAngle ),
                ObjectAnimator.ofFloat(view, "rotationX", 0f, tiltX),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)


        );
        s.playSequentially(phase1);

        phase1.setDuration(900);

        s.addListener(l);
        return s;
    }

    /**
     * This is the reverse of the swing and assumes it starts from the swing's end pose. It has no
     * listener, and a fresh instance is built per call.
     */
    public Animator createSettleAnimator(FrameLayout view) {

        AnimatorSet s = new AnimatorSet();
        AnimatorSet phase1 = new AnimatorSet();

// Swing back to level
        phase1.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", tiltAngle,0f),
                ObjectAnimator.ofFloat(view, "rotationX", tiltX, 0F),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)


        );
        s.playSequentially(phase1);

        phase1.setDuration(900);
        return s;
    }

    public boolean isAnimating() {
        // Reports whether any of the four show sets or the two primary flip sets is running.
        return wobbleSet.isRunning() || tiltSet.isRunning() || fadeOutSet.isRunning() || swingSet.isRunning() || flipToBack.isRunning() || flipToFront.isRunning();
    }

    public void cancelAnimations() {
        if (wobbleSet.isRunning()) wobbleSet.cancel();
        if (tiltSet.isRunning()) tiltSet.cancel();
        if (fadeOutSet.isRunning()) fadeOutSet.cancel();
        // Cancelling the swing marks its listener as canceled, so no flip or settle follows.
        if (swingSet.isRunning()) swingSet.cancel();
        if (flipToBack.isRunning()) flipToBack.cancel();
        if (flipToFront.isRunning()) flipToFront.cancel();
    }


}
