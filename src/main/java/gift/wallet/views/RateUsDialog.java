/*
 * Shows a five-star rating dialog that reacts to one tap only and then hands off to a follow-up
 * dialog. onCreate binds the close icon and the five stars to this listener and fills three
 * index-aligned lists, so index i holds the view and both images for star i+1. A star tap redraws
 * the stars with updateStars. It also posts, for 300 ms later, the creation of the improve dialog
 * for one to four stars or the recognition dialog for five. This dialog is dismissed only after
 * the new one has been shown.
 */
package gift.wallet.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import gift.wallet.R;
import gift.wallet.views.ads.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class RateUsDialog extends BaseDialog implements View.OnClickListener {

    private ImageView leaveView = null;
    private ImageView star1View = null;
    private ImageView star2View = null;
    private ImageView star3View = null;
    private ImageView star4View = null;
    private ImageView star5View = null;

    /**
     * Filled in star order in onCreate; updateStars indexes it together with the two image lists,
     * so all three must keep the same order and a length of five.
     */
    private List<ImageView> starViews = new ArrayList<ImageView>();
    private List<Integer> normalStarImages = new ArrayList<Integer>();
    private List<Integer> pressedStarImages = new ArrayList<Integer>();

    private Context context = null;
    /**
     * Refers to this dialog so that the delayed runnables can dismiss it.
     */
    private Dialog dialog = null;
    /**
     * Set after the first click on any bound view, including the close icon, so every later tap is
     * ignored.
     */
    private boolean clicked = false;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the dialog,
     * and the delayed runnables run there.
     */
    private Handler handler = null;

    public RateUsDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        dialog = this;
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_rate_us);

        leaveView = (ImageView) findViewById(R.id.new_rate_us_dialog_leave_iv);
        star1View = (ImageView) findViewById(R.id.new_rate_us_dialog_star_1_iv);
        star2View = (ImageView) findViewById(R.id.new_rate_us_dialog_star_2_iv);
        star3View = (ImageView) findViewById(R.id.new_rate_us_dialog_star_3_iv);
        star4View = (ImageView) findViewById(R.id.new_rate_us_dialog_star_4_iv);
        star5View = (ImageView) findViewById(R.id.new_rate_us_dialog_star_5_iv);

        leaveView.setOnClickListener(this);
        star1View.setOnClickListener(this);
        star2View.setOnClickListener(this);
        star3View.setOnClickListener(this);
        star4View.setOnClickListener(this);
        star5View.setOnClickListener(this);

        starViews.add(star1View);
        starViews.add(star2View);
        starViews.add(star3View);
        starViews.add(star4View);
        starViews.add(star5View);
        normalStarImages.add(R.drawable.dialog_rate_us1);
        normalStarImages.add(R.drawable.dialog_rate_us2);
        normalStarImages.add(R.drawable.dialog_rate_us3);
        normalStarImages.add(R.drawable.dialog_rate_us4);
        normalStarImages.add(R.drawable.dialog_rate_us5);
        pressedStarImages.add(R.drawable.dialog_rate_us1_pressed);
        pressedStarImages.add(R.drawable.dialog_rate_us2_pressed);
        pressedStarImages.add(R.drawable.dialog_rate_us3_pressed);
        pressedStarImages.add(R.drawable.dialog_rate_us4_pressed);
        pressedStarImages.add(R.drawable.dialog_rate_us5_pressed);
    }

    @Override
    public void onClick(View v) {
        if (!clicked) {
            switch (v.getId()) {
                case R.id.new_rate_us_dialog_leave_iv:
                    dismiss();
                    break;

                case R.id.new_rate_us_dialog_star_1_iv:
                    updateStars(1);
                    scheduleImproveDialog();
                    break;

                case R.id.new_rate_us_dialog_star_2_iv:
                    updateStars(2);
                    scheduleImproveDialog();
                    break;

                case R.id.new_rate_us_dialog_star_3_iv:
                    updateStars(3);
                    scheduleImproveDialog();
                    break;

                case R.id.new_rate_us_dialog_star_4_iv:
                    updateStars(4);
                    scheduleImproveDialog();
                    break;

                case R.id.new_rate_us_dialog_star_5_iv:
                    updateStars(5);
                    scheduleRecognitionDialog();
                    break;

                default:
                    break;
            }

            clicked = true;
        }
    }

    /**
     * Shows the pressed image for the first count stars and the normal image for the rest. For
     * example, count 3 sets indices 0–2 to pressed and 3–4 to normal. count must be between 0 and
     * 5, or get throws IndexOutOfBoundsException.
     */
    private void updateStars(int count) {
        for (int i = 0; i < count; i++) {
            starViews.get(i).setImageResource(pressedStarImages.get(i));
        }

        for (int j = count; j < 5; j++) {
            starViews.get(j).setImageResource(normalStarImages.get(j));
        }
    }

    /**
     * The 300 ms delay keeps the highlighted stars on screen before the improve dialog is created
     * with the stored context. This dialog is dismissed only after that dialog has been shown.
     */
    private void scheduleImproveDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogFactory.getInstance().createDialog(context, DialogFactory.DialogType.NewRateUsImproveDialog);
                dialog.dismiss();
            }
        }, 300L);
    }

    /**
     * Same timing as scheduleImproveDialog, but opens the recognition dialog used for a five-star
     * tap.
     */
    private void scheduleRecognitionDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogFactory.getInstance().createDialog(context, DialogFactory.DialogType.NewRateUsRecognitionDialog);
                dialog.dismiss();
            }
        }, 300L);
    }

}
