/*
 * Shows a replay choice where the user either watches a video or pays coins, and records the
 * choice in result. onCreate resets result and binds the views. bindViews picks the video image
 * from hasVideo and fills the coin cost text from the saved spin config and the remote display
 * config. onClick sets result, calls the matching ReplayListener method and then dismisses, so
 * getResult read after dismissal tells how the dialog closed.
 */
package gift.wallet.views.luckyspinview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.modules.animation.AnimationBase;
import gift.wallet.modules.animation.AnimationFactory;
import gift.wallet.modules.config.RemoteConfigManager;
import gift.wallet.modules.config.model.data.DisplayMinusCoinsConfig;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpin;
import gift.wallet.modules.user.UserPreferences;

public class LuckySpinReplayDialog extends Dialog implements View.OnClickListener {

    private ImageView videoView;
    private TextView titleView;
    private TextView coinCostView;
    private RelativeLayout coinsLayout;

    private AnimationBase videoAnimation;

    /**
     * Callbacks for the two choices: onVideoChosen for the video, and loadCachedOffer for either
     * of the two coin targets.
     */
    public static interface ReplayListener{
        void onVideoChosen();
        void loadCachedOffer();
    }

    // 0 关闭, 1 选择金币, 2 选择视频
    private int result = 0;
    private Activity activity;
    private ReplayListener listener;
    private boolean hasVideo;

    public LuckySpinReplayDialog(Activity context,boolean hasVideo, LuckySpinReplayDialog.ReplayListener listener) {
        super(context, R.style.dialog_style);
        this.activity = context;
        this.listener = listener;
        this.hasVideo = hasVideo;

    }

    /**
     * Meaningful after dismissal; it stays 0 when the dialog closes without a choice being
     * clicked.
     */
    public int getResult(){
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_luckyspin_replay);
        // Reset here so result starts at 0 each time the content is set up.
        result = 0;
        Window window = getWindow();
        if(window!=null)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews();
    }

    private void bindViews(){

        videoView  = findViewById(R.id.dialog_luckyspin_video);
        titleView = findViewById(R.id.dialog_luckyspin_title);
        coinCostView = findViewById(R.id.dialog_luckyspin_need_coin_tv);
        coinsLayout = findViewById(R.id.dialog_luckyspin_coins);


        // The title also gets this listener, but onClick has no case for its id, so clicking the
        // title has no effect.
        videoView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        coinCostView.setOnClickListener(this);
        coinsLayout.setOnClickListener(this);

        // Without a video, the static no-video image is shown and no animation starts; onClick
        // also ignores taps on the video in that case.
        if(!hasVideo){
            videoView.setImageResource(R.drawable.luckyspin_no_video);
        }else{
            videoView.setImageResource(R.drawable.luckyspin_video);
            playVideoAnimation();
        }

        DisplayMinusCoinsConfig minusCoinsConfig = RemoteConfigManager.getInstance().getLuckySpinConfig();

        ClassicLuckySpin luckySpin = UserPreferences.getInstance().getClassicLuckySpin();
        // Used when there is no saved spin or the spin has no config.
        String coinAmount="2";//默认
        if(luckySpin!=null&&luckySpin.classicLuckySpinConfig!=null){
            coinAmount=String.valueOf(luckySpin.classicLuckySpinConfig.coinCostForExtraPlayTime);
        }
        // With the display flag on, the cost gets a leading minus. For example, a configured cost
        // of 5 shows as -5, and with no config the default shows as -2.
        if(minusCoinsConfig!=null&&minusCoinsConfig.displayMinusCoins){
            coinAmount="-"+coinAmount;
        }
        coinCostView.setText(coinAmount);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

    }

    private void playVideoAnimation(){
        videoAnimation= AnimationFactory.getInstance().create(AnimationFactory.AnimationType.DIALOG_LUCKYSPIN_VIDEO_ANIMATION);
        videoAnimation.startWithDelay(activity,videoView,200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_luckyspin_video:
                // Tapping the video when none is available neither sets result nor dismisses the
                // dialog.
                if(!hasVideo) return;
                // result is set before the callback and the dismissal, so anything reacting to the
                // dismissal sees the choice.
                result  = 2;
                listener.onVideoChosen();
                dismiss();
                break;
            case R.id.dialog_luckyspin_coins:
                result = 1;
                listener.loadCachedOffer();
                dismiss();
                break;
            // Both the cost text and its surrounding coins layout count as choosing coins.
            case R.id.dialog_luckyspin_need_coin_tv:
                result = 1;
                listener.loadCachedOffer();
                dismiss();
                break;
            default:break;
        }
    }
}
