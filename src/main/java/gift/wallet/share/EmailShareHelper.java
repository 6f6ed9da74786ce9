/*
 * Opens an email send intent prefilled with a fixed subject, a message body and the shared image.
 * When control returns, it reports "Email" to ShareHelper as "incomplete" no matter how long the
 * user took or what result code came back.
 */
package gift.wallet.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

public class EmailShareHelper extends Activity
{
    public static int EMAIL_SHARE_REQUEST_CODE = 10013;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");

        String emailSubject = "Check out Gift Wallet - Free Gift Card & Paypal Cash";
        String emailBody = ShareHelper.getRandomShareMessage("Email");

        // When ShareHelper's force flag is set, its stored text replaces the random message.
        if (ShareHelper.mForceUseText){
            emailBody = ShareHelper.mSharetext;
        }

        // An empty recipient array leaves the To field for the user to fill in.
        email.putExtra(Intent.EXTRA_EMAIL, new String[] { });
        email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        email.putExtra(Intent.EXTRA_TEXT, emailBody);
        String filePath = Environment.getExternalStorageDirectory() + "/GiftWallet/share.png";
        email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));

        try{
            startActivityForResult(email, EMAIL_SHARE_REQUEST_CODE);
        }
        catch (Exception ex){

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code and elapsed time are ignored, so every return reports "incomplete".
        ShareHelper.sendShareResult("Email", "incomplete");

        finish();
    }
}
