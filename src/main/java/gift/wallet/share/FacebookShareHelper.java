/*
 * Shows either a Facebook link-share dialog or an app-invite dialog and reports the outcome to
 * ShareHelper under platform "Facebook". onCreate initialises the SDK and builds a CallbackManager
 * and a ShareDialog whose callback turns success into "complete" and cancel or error into
 * "incomplete". It then either finishes when offline or chooses the dialog from the remote
 * "UserInviteFB" flag. onActivityResult forwards the result to the CallbackManager so the share
 * callback can fire, then sends its own "complete" when invites are on. The flag is read
 * separately in onCreate and on return, so both reads must agree for the matching path to run.
 */
package gift.wallet.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.prilanor.thirdparty.ParseTransferLayer;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

public class FacebookShareHelper extends Activity {

    static int FACEBOOK_SHARE_REQUEST_CODE = 10011;

    /**
     * Routes activity results back to the callback registered on shareDialog. A new one is created
     * on each onCreate.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    FacebookCallback<Sharer.Result> shareCallback;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialised before any SDK object is built, because the callback manager and
        // dialog below depend on it.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        shareCallback = new FacebookCallback<Sharer.Result>(){
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(getApplicationContext(), "Share to facebook success.", Toast.LENGTH_SHORT).show();
                ShareHelper.sendShareResult("Facebook", "complete");
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplicationContext(), "Share to facebook cancelled.", Toast.LENGTH_SHORT).show();
                ShareHelper.sendShareResult("Facebook", "incomplete");
            }

            // Errors send the same "incomplete" result as a cancel, so Lua cannot tell the two
            // cases apart.
            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplicationContext(), "Share to facebook cancelled", Toast.LENGTH_SHORT).show();
                ShareHelper.sendShareResult("Facebook", "incomplete");
            }
        };
        shareDialog.registerCallback(callbackManager, shareCallback);

        // When offline, the activity finishes without sending any share result.
        if (!isNetworkOnline())
        {
            Toast.makeText(getApplicationContext(), "Network is unavailable, share failed.", Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            // A boolean from the remote config layer: false shows the link-share dialog, and true
            // shows the invite dialog.
            boolean userInvite = ParseTransferLayer.getBooleanConfig("UserInviteFB");

            if (!userInvite){
                publishFeedDialog();
            }
            else{
                inviteFriends();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // This must run so the ShareDialog callback sees the result and sends its own report.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // The flag is read again rather than stored, so it matches the choice made in onCreate
        // only if the config has not changed in between.
        boolean userInvite = ParseTransferLayer.getBooleanConfig("UserInviteFB");

        // the invite dialog reports no result, so an invite always counts as complete
        if (userInvite){
            ShareHelper.sendShareResult("Facebook", "complete");
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks mobile data first, then Wi-Fi, and returns true if either reports CONNECTED. Any
     * exception while querying gives false.
     */
    public boolean isNetworkOnline() {
        boolean status=false;
        try
        {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED)
            {
                status= true;
            }
            else
            {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
                    status= true;
            }
        }
        catch(Exception e)
        {
            status=  false;
        }

        return status;
    }

    /**
     * Builds the text from the user's referral code and the bonus amount. For example, code ABC
     * and bonus 50 give "Use my referral code ABC to get 50 bonus coins."
     */
    private void publishFeedDialog()
    {

        String referralCode = ParseTransferLayer.getStringUserInfo("referralCode");
        String inviteBonus = String.valueOf(ParseTransferLayer.getNumberConfig("InviteBonus"));

        Bundle params = new Bundle();
        params.putString("name", "GiftWallet");
        params.putString("caption", "Use my referral code " + referralCode + " to get " + inviteBonus + " bonus coins." );
        params.putString("description", "Earn coins by simple tasks & then redeem to get gift cards!");
        params.putString("link", "http://app.example");
        params.putString("picture", "http://app.example/static/img/twitter-share.png");

        // When canShow is false, nothing is shown and this method sends no result.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {


            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentDescription("Use my referral code " + referralCode + " to get " + inviteBonus + " bonus coins.")
                    .setContentTitle("Earn coins by simple tasks & then redeem to get gift cards!")
                    .setContentUrl(Uri.parse("http://app.example"))
                    .build();

            shareDialog.show(linkContent);
        }
    }

    private void inviteFriends()
    {
        String appLinkUrl = "http://app.example";
        String previewImageUrl = "http://app.example/static/img/twitter-share.png";



        // When the invite dialog cannot show, nothing is opened and no result is sent from here.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            AppInviteDialog.show(this, content);
        }
    }

    private Collection<File> getPostPhotos() {

        String filePath = Environment.getExternalStorageDirectory() + "/GiftWallet/share.png";

        final File photo = new File(filePath);
        final File[] photos = {photo};
        return Arrays.asList(photos);
    }


}
