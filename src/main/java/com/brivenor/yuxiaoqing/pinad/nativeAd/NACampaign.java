/*
 * Represents one native ad as filled in by NAManager from the ad server reply, and loads its two
 * pictures on demand. Each load method checks its URL first, then its callback, then the cached
 * Bitmap field. A cached bitmap goes straight to the callback. Otherwise the picture is fetched
 * through PHttpClient, decoded, stored in the field and then passed on. NAManager's preload step
 * writes the same icon and image fields, so a bitmap it fetched is later served from this cache.
 */
package com.brivenor.yuxiaoqing.pinad.nativeAd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Keep;
import android.util.Log;

import com.brivenor.yuxiaoqing.pinad.network.PHttpClient;
import com.brivenor.yuxiaoqing.pinad.network.ResponseCallback;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;

@Keep
public class NACampaign {

    private static final String TAG = "NACampaign";

    public String adId;
    public String unitId;
    public String packageName;
    public String appName;
    public String appDesc;
    public String appSize;
    public double appStar;
    public String downloadUrl;
    public String iconUrl;
    public String imageUrl;
    public String adCall;
    public int sourceType;
    public double timestamp;
    public int adCategory;
    public int dataTemplate;
    /**
     * icon and image stay null until a load method or NAManager's preload fills them, and they are
     * the cache the load methods check.
     */
    public Bitmap icon;
    public Bitmap image;

    /**
     * These are the dataTemplate values NAManager compares against: 1 means only the icon is used,
     * 2 means the big image.
     */
    public final static int NA_TEMPLATE_ONLY_ICON = 1;
    public final static int NA_TEMPLATE_BIG_IMAGE = 2;

    public void loadIconUrlAsyncWithBlock(final NACampaignCallback callback) {
        // With no URL only a warning is logged and the callback is never invoked.
        if (iconUrl == null) {
            Log.d(TAG, "loadIconUrlAsyncWithBlock: [WARNING] : iconUrl is nil, block function did faild.");
        } else {
            // A null callback returns before any request, so nothing is fetched or cached.
            if (callback == null)
                return;

            final NACampaign campaign = this;

            if (icon == null) {
                PHttpClient.getWithUrl(iconUrl, new ResponseCallback() {
                    // A failed request is only logged; the callback is not called, so callers
                    // cannot count on hearing back.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "onFailure: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream inputStream = response.body().byteStream();
                        campaign.icon = BitmapFactory.decodeStream(inputStream);
                        callback.imageHandler(campaign.icon);
                    }
                });
            } else {
                callback.imageHandler(icon);
            }
        }
    }

    /**
     * Works like loadIconUrlAsyncWithBlock, but uses imageUrl and caches into the image field.
     */
    public void loadImageUrlAsyncWithBlock(final NACampaignCallback callback) {
        if (imageUrl == null) {
            Log.d(TAG, "loadImageUrlAsyncWithBlock: [WARNING] : iconUrl is nil, block function did faild.");
        } else {
            if (callback == null)
                return;

            final NACampaign campaign = this;

            if (image == null) {
                PHttpClient.getWithUrl(imageUrl, new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "onFailure: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream inputStream = response.body().byteStream();
                        campaign.image = BitmapFactory.decodeStream(inputStream);
                        callback.imageHandler(campaign.image);
                    }
                });
            } else {
                callback.imageHandler(image);
            }
        }
    }

}
