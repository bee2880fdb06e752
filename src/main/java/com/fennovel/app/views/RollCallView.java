/*
 * Draws a semicircular gauge with a number and a title, and animates the arc from a background
 * thread. setProgress stores the values and shows the final number at once. It then starts a
 * thread that steps the arc angle through setNum, which posts a redraw, and onDraw paints from
 * these shared fields. A new setProgress call interrupts the previous animation thread.
 * addProgress adds to the current value and sets the arc without animation.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.fennovel.app.R;

public class RollCallView extends View {


    private int total = 100;// 总产量
    private int current = 0;// 产量
    private int currentShow = 0; //动画显示的数据
    /**
     * Sweep angle of the progress arc in degrees, from 0 to 180 for 0 to 100 percent. The
     * animation thread writes it and onDraw reads it.
     */
    private int progress = 0;// 进度
    private int times = 30;// 动画最多分30次完成
    private Thread animThread;
    private String title = getContext().getString(R.string.homeyak_tobe_actual_num);

    public RollCallView(Context context) {
        super(context);
    }

    public RollCallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RollCallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        int w = getWidth();
        // With the origin 20 px above the bottom, the arc's top is at y = 15, so half of the 25 px
        // stroke still fits inside the view.
        int r = getHeight() - 35;  // 设置半径
        canvas.translate(w / 2, h - 20);// 把原点移动到宽的 1/2,高-20的位置
        Paint paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.color_roll_call_Bg));// 设置画笔颜色
        paint.setStrokeWidth(25f);// 设置画笔宽度
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStyle(Paint.Style.STROKE);// 绘制空心圆或 空心矩形
        paint.setStrokeCap(Paint.Cap.ROUND); //设置圆角
        final RectF oval = new RectF(-r, -r, r, r); // 用于定义的圆弧的形状和大小的界限
        // A start angle of -180 is the left end, so a sweep of 180 runs over the top to the right
        // end.
        canvas.drawArc(oval, -180, 180, false, paint); // 画背景半圆弧

        // 画进度弧
        paint.setColor(getContext().getResources().getColor(R.color.color_roll_call_Force));// 设置画笔颜色
        // The progress arc starts from the same left end and grows clockwise by progress degrees.
        canvas.drawArc(oval, -180, progress, false, paint); // 根据进度画圆弧

        // 画数字
        paint.setColor(getContext().getResources().getColor(R.color.common_white));// 设置画笔颜色
        paint.setStrokeWidth(0f);// 设置画笔宽度
        paint.setTextSize(120f);// 设置文字大小
        paint.setTypeface(Typeface.DEFAULT);// 设置字体
        paint.setTextAlign(Paint.Align.CENTER);


        // 画进度数字
        canvas.drawText(currentShow + "", 0, -h / 7, paint);
       //  画文字
        paint.setTextSize(50f);// 设置文字大小
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float heightText = Math.abs(fontMetrics.top - fontMetrics.bottom);
        // The title sits above the number, raised by its own text height plus 30 px.
        canvas.drawText(title, 0, -h / 5 - heightText - 30, paint);
    }


    /**
     * 赋值的时候开启子线程 画进度动画
     */
    public void setProgress(final int total, final int current,  String title) {
        this.total = total;
        this.title = title;
        this.current = current;
        // A value of zero shows 0 and returns without starting an animation thread.
        if (current == 0) {
            this.currentShow = 0;
            return;
        } else {
            currentShow = this.current;
        }

        // 例：产量 1 总产量100   1/100  初始化进度:1/100*100 = 1
        final int currentProgress = total == 0 ? 0 : (int) (current / (float) total * 100);   // 取整
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 动画次数取 times 与目标值中较小的一个
                int unit = times > current ? current : times;
                // For current 50 and a percentage of 25, unit is 30 and step is 25/30 = 0, raised
                // to 1. Each tick then sleeps 1000/30 = 33 ms.
                int step = currentProgress / unit;
                if (step < 1) {
                    step = 1;
                }
                int time = 1000 / unit;// 每次变化的间隔(毫秒)

                int num = 0;// 动画数字
                // The last pass moves num one step past the percentage (26 in that example), so
                // the final setNum snaps back to the exact value.
                while (num <= currentProgress && !Thread.currentThread().isInterrupted()) {
                    num += step;
                    try {
                        Thread.sleep(time); // 休眠
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep, sent by a newer setProgress, ends this
                        // animation without the final update.
                        return;
                    }
                    setNum(num);// 通知更新
                }
                // 每次都强制赋值成最终结果
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                setNum(currentProgress);

            }
        };
        // 开子线程
        if (animThread != null) {
            // Cancels any older animation so that two threads do not write progress at the same
            // time.
            animThread.interrupt();
        }
        animThread = new Thread(runnable);
        animThread.start();
    }


    private void setNum(int num) {
        // Converts percent to degrees; 50 gives 90.
        progress = num * 180 / 100;
        post(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        });

    }

    public void addProgress(int progress) {
        this.current += progress;
        this.currentShow = this.current  ;
        // Sets the arc straight from the new value without animation. With total 100, current 40
        // and an added 10, current becomes 50 and the arc 90 degrees.
        this.progress = (int) (this.current / (float) this.total * 180);
        postInvalidate();
    }

    /**
     * Returns the displayed number, not the arc angle.
     */
    public int getProgress() {
        return currentShow;
    }
}
