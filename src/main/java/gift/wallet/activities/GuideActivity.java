/*
 * First-run guide screen: marks the guide as shown when created, logs the show and the OK click,
 * and closes when the start button is pressed.
 */
package gift.wallet.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.user.AppPreferences;

public class GuideActivity  extends  BaseActivity{


    @Override
    protected void setupViews() {
        toolbar.setBackVisible(true);
        toolbar.setTitleRes(R.string.guide_title);
        // The later call wins, so the back control ends up hidden and the start button is the way
        // out.
        toolbar.setBackVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.logEvent("guide", "action", "show");


        setContentView(R.layout.activity_guide);

        // Marked as soon as the screen is created, so leaving without pressing the button still
        // counts as shown.
        AppPreferences.getInstance().setGuideShown();

        Button startButton = (Button) findViewById(R.id.go_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("guide", "action", "click_ok");
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name here and in onPause must match for the visit to be paired.
        MobclickAgent.onPageStart("GuideActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideActivity");
        MobclickAgent.onPause(this);
    }

}
