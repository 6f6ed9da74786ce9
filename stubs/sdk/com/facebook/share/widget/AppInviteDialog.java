// Stand-in for the Facebook SDK's AppInviteDialog: hands the invite to the Facebook app; nothing is sent from here.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        Intent intent = new Intent(ShareDialog.ACTION_SHARE);
        intent.setPackage("com.facebook.katana");
        intent.putExtra(Intent.EXTRA_TEXT, content.getApplinkUrl());
        intent.putExtra("com.facebook.platform.extra.IMAGE", content.getPreviewImageUrl());
        try {
            activity.startActivityForResult(intent, ShareDialog.APP_INVITE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No Facebook app: the invite is not shown, as the real dialog does without one.
        }
    }
}
