/*
 * Stamps text onto an image file in place and offers two small unit conversions. watermarkImage
 * decodes the file and copies it onto a fresh bitmap. It draws the title, a fixed tagline and the
 * code at fixed pixel positions, then rewrites the same path in the original format.
 */
package gift.wallet.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * Draws the title, the subtitle and the code onto the image and saves it over the original file.
     */
    public static File watermarkImage(String imagePath, String title, String verificationCode) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        // The format is guessed from ".png" appearing anywhere in the path, in either case;
        // everything else is saved as JPEG.
        boolean isPng = imagePath.contains(".png") || imagePath.contains(".PNG");
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        // An unreadable or non-image file decodes to null, and nothing is written.
        if (image == null) {
            return null;
        }
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // A new ARGB_8888 bitmap is used because Canvas draws only into a mutable bitmap, which a
        // decoded one need not be.
        Bitmap newImage = Bitmap.createBitmap(image.getWidth(), image.getHeight(), config);
        Canvas canvas = new Canvas(newImage);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect srcRect = new Rect(0, 0, image.getWidth(), image.getHeight());
        Rect dstRect = new Rect(0, 0, image.getWidth(), image.getHeight());
        canvas.drawBitmap(image, srcRect, dstRect, paint);

        int x = image.getWidth();
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        myPaint.setTextSize(30);
        myPaint.setTextAlign(Paint.Align.CENTER);
        myPaint.setColor(Color.argb(255, 16, 134, 155));
        // Positions are fixed pixels, not scaled to the image: the title is centred at half the
        // width on baseline 90, and the tagline on baseline 530.
        canvas.drawText(title, x / 2.0F, 90, myPaint);


        Paint subsubtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        subsubtitlePaint.setTextSize(30);
        subsubtitlePaint.setColor(Color.argb(255, 16, 134, 155));
        subsubtitlePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Free Gift Card & PayPal Cash", x / 2.0F, 530, subsubtitlePaint);

        Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paintText.setTextSize(72);
        paintText.setColor(Color.argb(255, 255, 255, 255));
        // The code is left-aligned from x 175 on baseline 202, in white at 72 px.
        canvas.drawText(verificationCode, 175, 202, paintText);
        try {
            Bitmap.CompressFormat format = isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 100 is the highest JPEG setting; PNG is lossless and ignores it.
            newImage.compress(format, 100, new FileOutputStream(new File(imagePath)));
        } catch (Exception e) {
            // A write failure is only logged; the File for the path is returned anyway, so the
            // result does not show whether saving worked.
            Log.d("imageUtils", "ImageUtils compress throw " + e.getLocalizedMessage());
        }
        return new File(imagePath);
    }

    public static double toRadians(double deg) {
        // Degrees to radians: 180 gives PI, 90 gives PI/2.
        return (Math.PI * deg / 180.0);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results: density 2.0 and 10.3 dp give
        // 20.6 + 0.5, cast to 21.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

}
