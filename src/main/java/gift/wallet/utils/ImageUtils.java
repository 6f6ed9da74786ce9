/*
 * Composes bitmaps with Canvas. pressText redraws an image file with three text lines at fixed
 * pixel positions and writes the result back over the same path. pressImage stretches one bitmap
 * over another on a 640x640 canvas and saves it as showoff.png on external storage.
 * convertViewToBitmap renders a View into a new bitmap of the size the caller gives.
 */
package gift.wallet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
    /**
     * 在图片上加文字
     *
     * @param targetPath 上面有图片的文件路径
     */
    public static File pressText(String targetPath, String bonus_string, String invite_code) {
        // An empty or null path returns null before any file access.
        if (TextUtils.isEmpty(targetPath)) {
            return null;
        }

        boolean isPNG = false;
        // The format comes from a substring match, so a.png.jpg is also written as PNG; any other
        // path is written as JPEG.
        if (targetPath.contains(".png") || targetPath.contains(".PNG")) {
            isPNG = true;
        }

        Bitmap src = BitmapFactory.decodeFile(targetPath);
        // An unreadable or undecodable file also returns null, and the file is left untouched.
        if (src == null) {
            return null;
        }

        // 创建一个空的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        // 在这个Bitmap上画图
        Canvas canvas = new Canvas(bitmap);
        // 加载原始图片
        Paint photoPaint = new Paint();
        photoPaint.setDither(true); /* 获取跟清晰的图像采样 */
        photoPaint.setFilterBitmap(true);/* 过滤一些 */
        /* 创建一个指定的新矩形的坐标 */
        Rect src_rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        /* 创建一个指定的新矩形的坐标 */
        Rect dst_rect = new Rect(0, 0, src.getWidth(), src.getHeight());

        // 将原始的图片画到空白画布上
        canvas.drawBitmap(src, src_rect, dst_rect, photoPaint);

        // 创建一个Paint
        final Paint bonusPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DEV_KERN_TEXT_FLAG);
        bonusPaint.setTextSize(30);
        bonusPaint.setTextAlign(Paint.Align.CENTER);
        bonusPaint.setColor(Color.argb(0xFF, 0x10, 0x86, 0x9b));
        // With CENTER alignment x is the text midpoint, so half the width centres the line; y = 90
        // is the baseline in pixels, the same whatever the image height.
        float widthPos = src.getWidth();
        float heightPos = 90;
        // 在图片上画上要画的文字
        canvas.drawText(bonus_string, widthPos / 2.0f, heightPos, bonusPaint);

        final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DEV_KERN_TEXT_FLAG);
        titlePaint.setTextSize(30);
        titlePaint.setColor(Color.argb(0xFF, 0x10, 0x86, 0x9b));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        widthPos = src.getWidth();
        heightPos = 530;
        // 在图片上画上要画的文字
        canvas.drawText("Free Gift Card & PayPal Cash", widthPos / 2.0f, heightPos, titlePaint);


        // 创建一个Paint
        final Paint codePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DEV_KERN_TEXT_FLAG);
        // This paint keeps the default LEFT alignment, so x = 175 is where the invite code starts,
        // not its centre.
        codePaint.setTextSize(72);
        codePaint.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        widthPos = 175;
        heightPos =  202;
        // 在图片上画上要画的文字
        canvas.drawText(invite_code, widthPos, heightPos, codePaint);
        try {
            // Quality 100 matters only for JPEG; a write error is only logged, and the File for
            // the path is still returned.
            bitmap.compress(isPNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(targetPath)));
        } catch (Exception e) {
            Log.d("imageUtils", "ImageUtils compress throw " + e.getLocalizedMessage());
        }

        return new File(targetPath);
    }

    public static File pressImage(Bitmap targetBitmap, Bitmap src) {
        // 创建一个空的Bitmap
        Bitmap showoff = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        // 在这个Bitmap上画图
        Canvas canvas = new Canvas(showoff);
        // The target is drawn unscaled at the origin, then the source is stretched over the full
        // 640x640 on top of it.
        canvas.drawBitmap(targetBitmap, 0, 0, null);
        // 加载原始图片
        Paint photoPaint = new Paint();
        photoPaint.setDither(true); /* 获取跟清晰的图像采样 */
        photoPaint.setFilterBitmap(true);     /* 过滤一些 */
        /* 创建一个指定的新矩形的坐标 */
        Rect src_rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        /* 创建一个指定的新矩形的坐标 */
        Rect dst_rect = new Rect(0, 0, 640, 640);
        // 将原始的图片画到空白画布上
        canvas.drawBitmap(src, src_rect, dst_rect, photoPaint);
        try {
            // Unlike pressText, a write failure here returns null; every call reuses the same file
            // name.
            showoff.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(Environment.getExternalStorageDirectory().getPath()+"/showoff.png")));
        } catch (Exception e) {
            Log.d("imageUtils", "ImageUtils compress throw " + e.getLocalizedMessage());
            return null;
        }
        return new File(Environment.getExternalStorageDirectory().getPath()+"/showoff.png");
    }

    public static Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        // The view paints from its own origin, and anything outside bitmapWidth by bitmapHeight is
        // clipped.
        view.draw(new Canvas(bitmap));

        return bitmap;

    }
}
