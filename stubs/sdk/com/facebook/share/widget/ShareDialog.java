// Stand-in for the Facebook SDK's ShareDialog: hands the content to the Facebook app's share activity for a result; the registered callback hears the outcome through CallbackManager.onActivityResult.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    public static final String ACTION_SHARE = "com.facebook.platform.PLATFORM_ACTIVITY";
    public static final String EXTRA_POST_ID = "com.facebook.platform.extra.POST_ID";
    public static final String EXTRA_ERROR = "com.facebook.platform.status.ERROR_DESCRIPTION";

    private final Activity activity;
    /** Request codes of the share and app-invite dialogs, as in the SDK (0xface + 1, 0xface + 3). */
    public static final int SHARE_REQUEST_CODE = 64207;
    public static final int APP_INVITE_REQUEST_CODE = 64209;

    private final int requestCode = SHARE_REQUEST_CODE;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Link content can always be shared (the SDK falls back to its web dialog). */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage("com.facebook.katana");
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra(Intent.EXTRA_TEXT, link.getContentUrl() == null ? null : link.getContentUrl().toString());
            intent.putExtra(Intent.EXTRA_SUBJECT, link.getContentTitle());
            intent.putExtra("com.facebook.platform.extra.DESCRIPTION", link.getContentDescription());
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("Facebook is not available"));
            }
        }
    }
}
