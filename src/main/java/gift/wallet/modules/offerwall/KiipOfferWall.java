/*
 * Uses the Kiip SDK for reward moments rather than a full wall. A headless KiipFragmentCompat is
 * attached to the host activity so that Kiip's Poptart reward views can be shown through it.
 * Showing saves a fixed moment and displays any returned reward, reporting opened or error.
 * Pausing ends the Kiip session and resuming starts one; either may hand back a reward, which is
 * displayed the same way. initSdk never reports loaded, so isLoaded stays false for this helper.
 */
package gift.wallet.modules.offerwall;

import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.KiipFragmentCompat;
import me.kiip.sdk.Poptart;

public class KiipOfferWall extends BasicOfferWallHelper {

    /**
     * The fragment that every reward is shown through; each init call replaces it.
     */
    private KiipFragmentCompat fragment;

    @Override
    public void initSdk() {
        if (activity != null) {
            fragment = new KiipFragmentCompat();

            if (!activity.isFinishing()) {
                try {
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity has saved its state, where a plain commit would throw; any other
                    // failure is only printed.
                    activity.getSupportFragmentManager().beginTransaction().add(fragment, "kiip_fragment_tag").commitAllowingStateLoss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Does the same attachment as initSdk, but for an explicitly given host and without a null
     * check on it.
     */
    public void initWithActivity(AppCompatActivity hostActivity) {
        fragment = new KiipFragmentCompat();

        if (!hostActivity.isFinishing()) {
            try {
                hostActivity.getSupportFragmentManager().beginTransaction().add(fragment, "kiip_fragment_tag").commitAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void grantReward(Poptart reward) {
        try {
            // With no fragment attached, the reward is dropped and nothing is reported to the
            // listener.
            if (fragment != null) {
                fragment.showPoptart(reward);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void showOfferWall() {
        requestTaggedReward("Special Bonus");
    }

    @Override
    public void onClose() {
    }

    @Override
    public void pauseSession() {
        requestPendingReward();
    }

    @Override
    public void resumeSession() {
        requestNewReward();
    }

    @Override
    public void assignProvider() {
        provider = OfferWallManager.OfferWallProvider.KIIP;
    }

    /**
     * Ending the session may return a reward, which is displayed through the fragment; failures
     * are ignored without a callback.
     */
    public void requestPendingReward() {
        try {
            Kiip.getInstance().endSession(new Kiip.Callback() {
                @Override
                public void onFailed(Kiip kiip, Exception exception) {
                }

                @Override
                public void onFinished(Kiip kiip, Poptart reward) {
                    grantReward(reward);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void requestNewReward() {
        try {
            Kiip.getInstance().startSession(new Kiip.Callback() {
                @Override
                public void onFailed(Kiip kiip, Exception exception) {
                }

                @Override
                public void onFinished(Kiip kiip, Poptart reward) {
                    grantReward(reward);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The moment id given here is the one saved with Kiip; showOfferWall always passes the same
     * fixed id.
     */
    public void requestTaggedReward(String momentId) {
        try {
            // request and display reward
            Kiip.getInstance().saveMoment(momentId, new Kiip.Callback() {
                @Override
                public void onFailed(Kiip kiip, Exception exception) {
                    Logger.t("kiip_fragment_tag").d("kill onFailed " + exception.getMessage());

                    notifyError();
                }

                @Override
                public void onFinished(Kiip kiip, Poptart reward) {
                    grantReward(reward);

                    // Opened is reported whenever Kiip finishes, after the reward has been passed
                    // to grantReward.
                    notifyOpened();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
