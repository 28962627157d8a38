/*
 * Custom View that draws a circular progress indicator: a full background ring, a coloured arc
 * showing progress out of max starting at the bottom, and bold percentage text in the centre.
 * setMax and setProgress keep progress within 0..max, and onDraw reads those values together with
 * the colours, text size and ring width set through the setters. The colour setters take resource
 * ids and resolve them at once, while ring width is given in dp and converted to pixels.
 */
package net.bravatra.library.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: Animated Loading Progress
 */
public class LoadingProgressBar extends View {

    private int ringWidth;
    private int ringColor;
    private int progressColor;
    private int textColor;
    private int textSize;
    private int progress = 0;
    private int max = 100;

    private final Paint paint;
    private final Context context;
    private String textProgress;
    private Resources res;

    public LoadingProgressBar(Context context) {
        this(context, null);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are a 3dp ring, an opaque black ring and text, an opaque white arc and 15 px text.
     * attrs is passed on to View but not read here.
     */
    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
        res = context.getResources();
        paint.setAntiAlias(true);
        ringWidth = dip2px(context, 3);
        ringColor = 0xFF000000;
        progressColor = 0xFFFFFFFF;
        textColor = 0xFF000000;
        textSize = 15;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // A negative max becomes 0, and progress is cut down to the new max. There is no
        // invalidate here, so the new range shows only on the next redraw.
        if (max < 0) {
            max = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.max = max;
    }

    /**
     * 获取进度的最大值
     *
     * @return
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Values outside 0..max are ignored, which leaves the old progress in place.
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * 获处进度
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度圈背景色
     *
     * @param ringColor
     */
    public void setRingColor(int ringColor) {
        // The argument is a colour resource id, not an ARGB value.
        this.ringColor = res.getColor(ringColor);
    }

    /**
     * 设置进度的颜色
     *
     * @param progressColor
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = res.getColor(progressColor);
    }

    /**
     * 设置字体的颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = res.getColor(textColor);
    }

    /**
     * 设置字体大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
    
    /** 
     * 设置圆环宽度
     * @param ringWidth 宽度值
     */ 
    public void setRingWidthDip(int ringWidth) {
        this.ringWidth = dip2px(context, ringWidth);
    }

    // 进行绘制
    @Override
    protected void onDraw(Canvas canvas) {
        // The centre and radius come from the width alone. The radius is pulled in by half the
        // stroke so the ring fits inside the view; for example, width 100 and ring 6 give centre
        // 50 and radius 47.
        int center = getWidth() / 2;
        int radios = center - ringWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringColor);
        paint.setStrokeWidth(ringWidth);
        canvas.drawCircle(center, center, radios, paint);
        RectF oval = new RectF(center - radios, center - radios, center
                + radios, center + radios);
        paint.setColor(progressColor);
        // max may be 0 after setMax(0)
        canvas.drawArc(oval, 90, max == 0 ? 0 : progress * 360 / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Equals 100*progress/max, truncated: 37 of 200 gives 18.5, shown as "18%". With max 0,
        // progress is also 0, so 0/0.0 is NaN and the int cast turns it into "0%".
        textProgress = ((int) (1000 * (progress / (10.0 * max)))) + "%";
        float textWidth = paint.measureText(textProgress);
        // Placing the baseline at the centre plus half the text size puts the text roughly in the
        // vertical middle.
        canvas.drawText(textProgress, center - textWidth / 2, textSize / 2
                + center, paint);
        super.onDraw(canvas);
    }

    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */ 
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);  
    }  

}
