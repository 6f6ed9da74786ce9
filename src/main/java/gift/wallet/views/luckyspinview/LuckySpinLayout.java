/*
 * Draws a filled disc with a ring of bitmap dots around its edge, and makes the dots blink by
 * swapping the two dot images on a timer. The constructor decodes both dot bitmaps once. onDraw
 * sizes the circle from the current view size, stores the canvas, and then calls drawDots, which
 * paints onto that stored canvas; drawDots therefore only works during onDraw. startBlink posts a
 * task that flips dotToggle, invalidates and reposts itself, so the dots swap images every
 * delayTime until stopBlink removes the task.
 */
package gift.wallet.views.luckyspinview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import gift.wallet.R;
import gift.wallet.device.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LuckySpinLayout extends View{

    // 外围圆的半径
    private int radius;
    // 圆心坐标x
    private int centerX;
    // 圆心坐标y
    private int centerY;

    private Paint ringPaint;
    private Paint firstDotPaint;
    private Paint secondDotPaint;
    /**
     * Chooses which dot image the first dot uses on the next draw; the blink task flips it on each
     * tick.
     */
    private boolean dotToggle=false;
    /**
     * Set at the start of each onDraw and read by drawDots, so it only refers to a usable canvas
     * while a draw is in progress.
     */
    private Canvas canvas;
    /**
     * Read each time the blink task reposts itself, so a change through setmDelayTime takes effect
     * from the next tick.
     */
    private int delayTime=1000;
    /**
     * Kept so stopBlink can remove exactly the task that was posted; it is null when no blink is
     * scheduled.
     */
    private Runnable blinkTask=null;

    private List<Bitmap> dotBitmaps=new ArrayList<>();
    /**
     * drawDots reads dotBitmaps by position, using 0 for the first image and 1 for the alternate,
     * so the order here decides which image starts.
     */
    private int []dotResIds={R.drawable.lucky_spin_red_dot,R.drawable.lucky_spin_yellow_dot};
    private WeakReference<Context>contextRef=null;

    public LuckySpinLayout(Context context) {
        this(context, null);
    }


    public LuckySpinLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckySpinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contextRef=new WeakReference<>(context);
        ringPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        firstDotPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        secondDotPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(ContextCompat.getColor(context,R.color.lucky_spin_ring));
        firstDotPaint.setColor(ContextCompat.getColor(context,R.color.lucky_spin_first_dot));
        secondDotPaint.setColor(ContextCompat.getColor(context,R.color.lucky_spin_second_dot));
        for (int i = 0; i < dotResIds.length; i++) {
            // Decoded once here rather than per frame, since onDraw runs again on every blink
            // tick.
            dotBitmaps.add(BitmapFactory.decodeResource(context.getResources(), dotResIds[i]));
        }
    }

    /**
     * 精确模式下使用固定的280dp尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets default dimensions. These stay in effect when neither side is
        // EXACTLY, because no branch below runs in that case.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //固定的宽度和高度
        int wrap_width = ImageUtils.dpToPx(contextRef.get(),280);
        int wrap_height = ImageUtils.dpToPx(contextRef.get(),280);

        //获取在xml中设定的模式和尺寸
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //精确模式的边使用固定尺寸,另一边使用原来的尺寸
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY){
            setMeasuredDimension(
                    wrap_width,
                    wrap_height
            );
        }else if(widthMode == MeasureSpec.EXACTLY){
            setMeasuredDimension(
                    wrap_width,
                    heightSize
            );
        }else if(heightMode == MeasureSpec.EXACTLY){
            setMeasuredDimension(
                    widthSize,
                    wrap_height
            );
        }//都不是精确模式则直接使用super方法即可
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas=canvas;
        // 获取控件的padding值
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // 计算外围圆的半径
        radius = Math.min(getWidth() - paddingLeft - paddingRight, getHeight() - paddingTop - paddingBottom)/2;
        // 计算圆的x坐标
        centerX = getWidth()/2;
        // 计算圆的y坐标
        centerY = getHeight()/2;
        // 绘制圆图案
        canvas.drawCircle(centerX,centerY,radius,ringPaint);
        //绘制dot
        drawDots(dotToggle);
    }

    /**
     * 沿外圈绘制交替颜色的点
     * @param isFirstPaint 第一个点是否使用第一种点图
     */
    private void drawDots(boolean isFirstPaint){
        // 每个点之间的夹角度数
        int angle = 20;
        // 点的位置的x、y值
        int valueX;
        int valueY;
        // Dots are centred 10dp inside the disc edge so they stay within it.
        int radiusMoveToDotCenter= radius- ImageUtils.dpToPx(contextRef.get(),10);
        // Steps of 20 degrees from 0 to 360 inclusive give 19 draws. Angles 0 and 360 land on the
        // same spot, and the 19th draw has the same toggle state as the first, so the overlap
        // repeats the same image.
        for (int i = 0; i <= 360; i = i + angle) {
            // 计算该点的x值
            valueX = (int) (radiusMoveToDotCenter * Math.sin(ImageUtils.toRadians(i)));
            // 得到该点的真实x值
            valueX = centerX + valueX;
            // 计算该点的y值
            valueY = (int) (radiusMoveToDotCenter * Math.cos(ImageUtils.toRadians(i)));
            // 得到该点的真实y值
            valueY = centerY + valueY;
            //bitmapSize 根据dp 运算化成px
            int bitmapSize=(int)(30*getContext().getResources().getDisplayMetrics().density)/2;
            if(isFirstPaint){
                Bitmap firstDot = dotBitmaps.get(0);
                RectF rectF = new RectF(valueX - bitmapSize, valueY - bitmapSize, valueX + bitmapSize, valueY + bitmapSize);
                canvas.drawBitmap(firstDot,null,rectF,null);
            }else {
                Bitmap nextDot = dotBitmaps.get(1);
                RectF rectF = new RectF(valueX - bitmapSize, valueY - bitmapSize, valueX + bitmapSize, valueY + bitmapSize);
                canvas.drawBitmap(nextDot,null,rectF,null);
            }
            //换画笔
            isFirstPaint=!isFirstPaint;
        }
    }


    /**
     * 启动
     */
    public void startBlink() {
        blinkTask=new Runnable() {
            @Override
            public void run() {
                dotToggle =!dotToggle;
                //切换点的颜色
                invalidate();
                // Reposting this same instance keeps the loop running until stopBlink removes it.
                postDelayed(this,delayTime);
            }
        };
        // The first flip happens one delay after this call, not immediately.
        postDelayed(blinkTask,delayTime);
    }

    /**
     * 眨眼睛的速率，默认1000毫秒
     */
    public void setmDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * 停止
     */
    public void stopBlink() {
        if(blinkTask!=null) {
            // Removes the pending post of this task. Clearing the field makes a second stop call
            // do nothing.
            removeCallbacks(blinkTask);
            blinkTask=null;
        }
    }

}
