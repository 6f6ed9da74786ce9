/*
 * Draws a 12-sector prize wheel and spins it to a chosen or random sector. Sector images come from
 * a built-in list, or from the saved spin config when one exists, and onDraw lays out the sectors
 * and images around currentAngle. spinTo runs two animators together with the same duration and
 * interpolator: one rotates the whole view, and the other moves currentAngle to the same end
 * value. When the rotation starts and ends, the listener gets onSpinStart and onSpinEnd with the
 * index from getCurrentIndex, and the spinning flag tracks the animation in between.
 */
package gift.wallet.views.luckyspinview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import gift.wallet.R;
import gift.wallet.device.ImageUtils;
import gift.wallet.modules.ifunapi.entity.game.ClassicLuckySpin;
import gift.wallet.modules.user.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class LuckySpinView extends View {
    private Paint lightPaint;
    private Paint darkPaint;

    /**
     * Wheel offset in degrees. The value 30 maps to index 0 in getCurrentIndex, and resetAngle
     * returns to it.
     */
    private int currentAngle=30;
    private int radius=0;
    private int[] rewardResIds;
    /**
     * Stays null unless the saved config supplies a reward list.
     */
    private String[] rewardLabels=null;
    private List<Bitmap> bitmaps=new ArrayList<>();
    private Context mContext;

    private boolean spinning=false;

    private boolean hasResult=false;
    private int rewardIndex=0;

    public LuckySpinView(Context context) {
        this(context, null);
    }

    public LuckySpinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 从本地读取转盘的配置资源图片
     */
    public LuckySpinView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        rewardResIds=new int[]{R.drawable.luckyspin_coin2,R.drawable.luckyspin_coin1,R.drawable.luckyspin_coin2,R.drawable.luckyspin_coin3,
                R.drawable.luckyspin_coin2,R.drawable.luckyspin_coin1,R.drawable.luckyspin_coin2,R.drawable.luckyspin_coin3,
                R.drawable.luckyspin_coin4,R.drawable.luckyspin_coin5,R.drawable.luckyspin_dollar,R.drawable.luckyspin_coin2};
        // mContext must be set before loadRewardConfig runs, because that method uses it to
        // resolve drawable names.
        this.mContext =ctx;
        lightPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        darkPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        lightPaint.setColor(ContextCompat.getColor(ctx, R.color.lucky_spin_light_eara));
        darkPaint.setColor(ContextCompat.getColor(ctx,R.color.lucky_spin_dark_eara));
        setClickable(true);
        loadRewardConfig();
        // Reads the first 12 ids, so a configured reward list needs at least 12 entries. Each
        // bitmap's list position matches its sector.
        for (int i = 0; i < 12; i++) {
            bitmaps.add(BitmapFactory.decodeResource(ctx.getResources(), rewardResIds[i]));
        }
        bounds=new RectF();
    }

    /**
     * 读取本地设置
     */
    private void loadRewardConfig() {
        // Without prefs or a saved spin, the built-in ids stay in place.
        if(UserPreferences.getInstance().getPrefs()==null) return;
        ClassicLuckySpin classicLuckySpin=UserPreferences.getInstance().getClassicLuckySpin();
        if(classicLuckySpin==null) return;
        if(classicLuckySpin.classicLuckySpinConfig!=null){
            // For example, "2,1,2,3" gives labels 2, 1, 2, 3 and images luckyspin_coin2,
            // luckyspin_coin1 and so on. The label "7" maps to the dollar image instead of a coin
            // name.
            rewardLabels= TextUtils.split(classicLuckySpin.classicLuckySpinConfig.rewardList,",");
            rewardResIds=new int[rewardLabels.length];
            for (int i =0;i<rewardLabels.length; i++) {
                String reward = rewardLabels[i];
                if (reward.equals("7")){
                    rewardResIds[i]=R.drawable.luckyspin_dollar;
                }else{
                    // getIdentifier returns 0 when no drawable with that name exists.
                    rewardResIds[i]= mContext.getResources().getIdentifier("luckyspin_coin"+reward,"drawable",mContext.getPackageName());
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the same rule as the ring view: EXACTLY sides become 240dp, and other sides keep
        // the given or default size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //固定的宽度和高度
        int wrap_width = ImageUtils.dpToPx(mContext,240);
        int wrap_height = ImageUtils.dpToPx(mContext,240);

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
        }
    }

    RectF bounds;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取控件的padding值
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // 计算外围圆的宽度
        final int width = getWidth() - paddingLeft - paddingRight;
        // 计算外围圆的高度
        final int height = getHeight() - paddingTop - paddingBottom;
        // 计算外围圆的半径
        radius = Math.min(width,height)/2;
        bounds.set(getPaddingLeft(), getPaddingTop(), width , height );
        // Each 30-degree wedge starts 15 degrees before its centre, so wedge k is centred on
        // currentAngle + 30k. For example, at 30 the first wedge spans 15 to 45 degrees.
        int startAngle = currentAngle - 15;
        for (int i = 0; i < 12; i++) {
            // Even wedges use the light paint and odd wedges the dark paint, alternating around
            // all 12.
            if(i%2==0){
                canvas.drawArc(bounds,startAngle,30,true,lightPaint);
            }else{
                canvas.drawArc(bounds,startAngle,30,true,darkPaint);
            }
            startAngle=startAngle+30;
        }
        // 每画一个奖励图片,当前角度前进30度
        for (int i = 0; i < 12; i++) {
            // Labels start 120 degrees behind currentAngle, one per 30 degrees. The loop leaves
            // currentAngle 360 higher, and the line after it takes that back.
            drawLabel(width /2,height / 2, radius, currentAngle-120,i, canvas);
            currentAngle = currentAngle + 30;
        }
        currentAngle = currentAngle - 360;
    }

    private void drawLabel(int centerX,int centerY, int radius, float startDegree, int idx, Canvas canvas) {
        final Bitmap bitmap=bitmaps.get(idx);
        if(bitmap==null) return;
        int size=bitmap.getWidth();
        final float rad = (float) Math.toRadians(startDegree);
        // Images sit at four fifths of the radius. For example, a radius of 300 puts them 240px
        // from the centre along their angle.
        float x = (float) (centerX + radius/5.0f*4f * Math.cos(rad) )-getPaddingLeft();
        float y = (float) (centerY + radius/5.0f*4f * Math.sin(rad) )-getPaddingTop();
        Matrix matrix=new Matrix();
        // Canvas angles run clockwise from the right, so rotating by 90 plus the angle about the
        // image centre turns the image's top outward. The pivot and the offset both use the width,
        // treating the image as square.
        matrix.postRotate(90+startDegree,size/2,size/2);
        matrix.postTranslate(x-size/2,y-size/2);
        canvas.drawBitmap(bitmap,matrix,null);
    }

    /**
     * 转到指定的奖励序号，小于0就随机
     */
    public void spinTo(int rewardIndex) {
        // Picks 4 to 11 full turns at random.
        int circleTimes= (int) (Math.random()*8)+4;
        int angle=0;
        //随机旋转角度
        if(rewardIndex<0){
            angle= (int) (Math.random()*360);
           // A random angle of exactly 30 is moved to 60.
           if (angle==30) angle+=30;
        }else{
            //已经在角度 currentAngle
            int prevIndex=getCurrentIndex();
            if(rewardIndex>prevIndex){
                // A target after the current index is reached by going backward. For example,
                // moving from index 2 to index 5 gives 360 - 90 = 270, and moving from index 3 to
                // index 1 gives 60.
                angle=360-(rewardIndex-prevIndex)*30;
            }else if(rewardIndex<prevIndex){
                angle=(prevIndex-rewardIndex)*30;
            }else {
                angle=0;
            }
        }
        int toAngle=circleTimes*360+angle;

        // For random spins and for indexes 0 to 11, angle stays under 360, so the integer
        // angle/360 is 0 and the duration is circleTimes*800 ms. For example, 4 turns last 3200
        // ms.
        long circleTime=(angle/360+circleTimes)*800L;
        final long duration=circleTime;

        // 最终角度对齐到30度的刻度
        final ObjectAnimator rotationX = ObjectAnimator.ofFloat(this, "rotation", currentAngle, toAngle - toAngle%360%30);
        rotationX.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationX.setDuration(duration);
        rotationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
        int newAngle=toAngle - toAngle%360%30;
        // Runs alongside the rotation with the same range, duration and interpolator, so
        // currentAngle follows the view's rotation and holds newAngle when it finishes.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(currentAngle, newAngle);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentAngle = (Integer) valueAnimator.getAnimatedValue();
            }
        });
        rotationX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                spinning=false;
                if(animationListener!=null){
                    // getCurrentIndex reads currentAngle as set by the value animator. For
                    // example, 1710 reduces to 270, 270/30 = 9, and subtracting 1 gives index 8.
                    animationListener.onSpinEnd(getCurrentIndex());
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled spin clears the flag but sends no onSpinEnd.
                spinning=false;
            }
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                spinning=true;
                // The x and y arguments passed here are 0.
                animationListener.onSpinStart(duration,0,0);

            }
            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
        rotationX.start();
        valueAnimator.start();
    }


    /**
     * 每个扇区是30度，把当前角度归一到360度以内并返回对应的序号
     */
    private int getCurrentIndex() {
        // Changes the field as well as returning the index. For example, angles 30 to 59 give
        // index 0, and angles 0 to 29 give -1.
        currentAngle=currentAngle%360;
        int remind = currentAngle/30;
        int result = remind-1;
        return result;
    }

    private SpinAnimationListener animationListener;
    public void setmAnimationListener(SpinAnimationListener animationListener){
        this.animationListener=animationListener;
    }

    /**
     * 转盘动画回调
     */
    public interface SpinAnimationListener {
        void onSpinStart(long duration,float x,float y);
        void onSpinEnd(int result);
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    public void resetAngle(){
        // Returns to the starting offset, where getCurrentIndex gives 0, and redraws.
        currentAngle=30;
        invalidate();
    }

}
