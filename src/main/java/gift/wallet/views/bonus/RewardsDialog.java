/*
 * Shows a reward dialog that cannot be cancelled; it states a coin amount with a description and
 * the user's current coin balance, over two halo images that rotate endlessly. onCreate sets up
 * the window, a Handler and the views. onStart and onStop restart and cancel the halo animators,
 * so they run only while the dialog is visible. Callers can toggle the progress bar, close the
 * dialog at once or schedule a dismissal three seconds later, and the cool button also dismisses
 * it. Window focus changes record the size of the decor view.
 */
package gift.wallet.views.bonus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.views.ads.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class RewardsDialog extends BaseDialog{

    private Context context = null;
    private ImageView coinImage = null;
    private ProgressBar progressBar = null;
    private int coinAmount = 0;
    private String descriptionText = "";
    private Button coolButton = null;
    private List<View> flakeViews = new ArrayList<View>();
    private List<View> sparkViews = new ArrayList<View>();
    private List<View> glowViews = new ArrayList<View>();
    private List<AnimatorSet> flakeAnimators = new ArrayList<AnimatorSet>();
    private List<AnimationDrawable> frameAnimations = new ArrayList<AnimationDrawable>();
    private ObjectAnimator haloAnim1 = null;
    private ObjectAnimator haloAnim2 = null;

    private int flakeCount = 15;
    private int minDurationMs = 3000;
    private int maxDurationMs = 5000;
    private int flakeIntervalMs = 200;
    private int windowWidth = 0;
    private int windowHeight = 0;
    private boolean focused = false;
    private Handler handler = null;

    private int[] flakeColors = new int[] {R.color.coins_get_flake_color_1, R.color.coins_get_flake_color_2, R.color.coins_get_flake_color_3,
        R.color.coins_get_flake_color_4, R.color.coins_get_flake_color_5, R.color.coins_get_flake_color_6, R.color.coins_get_flake_color_7,
        R.color.coins_get_flake_color_8, R.color.coins_get_flake_color_9, R.color.coins_get_flake_color_10
    };

    /**
     * coinAmount and desc are only stored here; initViews writes them into the views during
     * onCreate.
     */
    public RewardsDialog(Context context, int coinAmount, String desc) {
        super(context, R.style.reward_dialog_style);
        this.context = context;
        this.coinAmount = coinAmount;
        this.descriptionText = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rewards);
        handler = new Handler();
        // Because the dialog is not cancelable, back and outside taps are ignored; only the cool
        // button, closeDialog or scheduleDismiss close it.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // The window is full width but only as tall as its content, and FLAG_FULLSCREEN hides
            // the status bar while the dialog is shown.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setWindowAnimations(R.style.rewardsdialoganimation);
        initViews();
    }

    private void initViews() {
        TextView descTv = (TextView) this.findViewById(R.id.coins_get_desc_tv);
        descTv.setText(descriptionText);
        TextView coinAmountTv = (TextView) this.findViewById(R.id.coins_tv);
        // The amount is prefixed with two spaces and an x, so 25 coins reads "  x 25".
        coinAmountTv.setText("  x " + coinAmount);
        TextView userCoinAmountTv = (TextView) this.findViewById(R.id.user_coins_tv);
        // The balance is read once, here, so later changes to the UserPreferences coin count do
        // not appear while the dialog is open.
        userCoinAmountTv.setText(UserPreferences.getInstance().getCoins() + " ");
        coinImage = (ImageView) this.findViewById(R.id.rewards_coin);
        coolButton = (Button) this.findViewById(R.id.cool_button);
        coolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardsDialog.this.dismiss();
            }
        });
        progressBar = (ProgressBar) this.findViewById(R.id.reward_progress);

        ImageView halo1 = (ImageView) this.findViewById(R.id.halo_1);
        // halo1 takes 8000 ms per full turn and halo2 takes 4000 ms, so halo2 turns twice as fast.
        // Both repeat forever with a linear interpolator for constant speed, and both are kept in
        // fields so onStop can cancel them.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(halo1, "rotation", 0f, 360f);
        anim1.setDuration(8000);
        anim1.setInterpolator(new LinearInterpolator());
        anim1.setRepeatCount(ValueAnimator.INFINITE);
        anim1.start();
        haloAnim1 = anim1;

        ImageView halo2 = (ImageView) this.findViewById(R.id.halo_2);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(halo2, "rotation", 0f, 360f);
        anim2.setDuration(4000);
        anim2.setInterpolator(new LinearInterpolator());
        anim2.setRepeatCount(ValueAnimator.INFINITE);
        anim2.start();
        haloAnim2 = anim2;
    }

    /**
     * Needs onCreate to have run first, because progressBar is only looked up in initViews.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space in the layout, so nothing shifts during the
     * 3000 ms before the dialog dismisses itself.
     */
    public void scheduleDismiss() {
        progressBar.setVisibility(View.INVISIBLE);
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 3000);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The size is only read when focus is gained, when the decor view has been laid out; if
        // reading it throws, the previous values stay, and they start at zero.
        focused = hasFocus;
        if (hasFocus) {
            try {
                windowWidth = getWindow().getDecorView().getWidth();
                windowHeight = getWindow().getDecorView().getHeight();
            } catch (Exception e) {}
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isStarted prevents a second start: initViews already started both animators, so the
        // first onStart leaves them running, and after onStop has cancelled them this starts them
        // again.
        if (haloAnim1 != null && !haloAnim1.isStarted()) {
            haloAnim1.start();
        }
        if (haloAnim2 != null && !haloAnim2.isStarted()) {
            haloAnim2.start();
        }
    }

    @Override
    protected void onStop() {
        // Cancelling before super.onStop stops the endless rotations while the dialog is hidden,
        // and onStart later restarts them from their start value.
        if (haloAnim1 != null) {
            haloAnim1.cancel();
        }
        if (haloAnim2 != null) {
            haloAnim2.cancel();
        }
        super.onStop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
