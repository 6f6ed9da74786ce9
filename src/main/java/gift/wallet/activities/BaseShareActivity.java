/*
 * Gates image sharing on the storage write permission. When the subclass asks for an image share,
 * onCreate prepares the share image from the share_image_url string and calls onShareReady at once
 * if the permission is held or the device runs an API level below 23, where no runtime check
 * exists. Otherwise it requests the permission with request code 1, and onRequestPermissionsResult
 * performs the same two steps only if the first result is granted.
 */
package gift.wallet.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import gift.wallet.R;
import gift.wallet.modules.social.share.ShareManager;

public abstract class BaseShareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldShareImage()) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ShareManager.prepareShareImage(this, getString(R.string.share_image_url));
                    onShareReady();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            } else {
                ShareManager.prepareShareImage(this, getString(R.string.share_image_url));
                onShareReady();
            }
        }
    }

    protected abstract boolean shouldShareImage();

    protected abstract void onShareReady();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial leaves onShareReady uncalled, so the subclass gets no callback in that case.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ShareManager.prepareShareImage(this, getString(R.string.share_image_url));
                onShareReady();
            }
        }
    }

}
