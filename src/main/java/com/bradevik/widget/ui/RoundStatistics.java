/*
 * Paints three filled circles, sized and placed from hard-coded percentages, into a square based
 * on the view width. A teal circle sits at the top middle, and two more sit in the lower quarters,
 * each pulled toward the centre. Each draw helper overwrites the shared progress field before
 * using it.
 */
package com.bradevik.widget.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class RoundStatistics extends View{

    private float roundWidth; // 画笔宽度
    private int roundColor; // 画笔颜色
    private int roundProgressColor;// 画笔颜色
    private int textColor; // 进度文本显示颜色
    private float textSize; // 进度文本大小
    private int max; // 进度最大值
    private int progress; // 进度值
    private boolean textIsDisplayable; // 进度文本是否显示
    private int style; // 进度样式

    public static final int STROKE = 0;
    public static final int FILL = 1;

    public RoundStatistics(Context context) {
        this(context, null);
    }

    public RoundStatistics(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundStatistics(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centre = getWidth() / 2; // 获取中心点
        int radius = (int) (centre - roundWidth / 2); // 计算半径，减宽度的一半（->上下左右两边都能留出roundWidth）

        Paint paint = new Paint();

        paint.setARGB(255, 255, 198, 0);//设置跑步内环颜色
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);// 设置宽度
        paint.setAntiAlias(true);// 抗锯齿

        // Each helper gets the full width and sets its own progress, so call order does not change
        // the result.
        drawView1(getWidth(), canvas);
        drawView2(getWidth(), canvas);
        drawView3(getWidth(), canvas);
    }

    private float horizontalOffset( int radius, float dushu ) {
        double num =  Math.sin( dushu  * Math.PI / 180);
        return (float) num * radius;
    }

    private void drawView1( int width, Canvas canvas ) {


        progress = 50;
        // The right side is evaluated in int before it is stored as a float: width 400 gives
        // 200*50/100 = 100, and odd widths truncate.
        float radius = width / 2 * progress / 100;
        float cx = width * 1 / 2;
        float cy = width * 1 / 4;

        Paint paint1 = new Paint();
        paint1.setARGB(255, 0, 194, 176);
        paint1.setAntiAlias(true);
        // The drawn radius is 20 px smaller; with width 400 this is radius 80 at (200, 100).
        canvas.drawCircle( cx, cy, radius - 20, paint1);

        cx = width * 3 / 4;
        float textSize1 = 120;
        float textSize2 = 40;
        progress = 50;

        paint1.setColor(Color.WHITE);
        paint1.setTextSize(textSize1);
        paint1.setTypeface(Typeface.DEFAULT);
        int percent = (int)(((float)progress / (float)max) * 100);
        paint1.measureText(percent + "%");
        paint1.setTextSize(textSize2);
        paint1.measureText("走路");
    }

    private void drawView2( int width, Canvas canvas ) {
        progress = 36;
        float radius = width / 2 * progress / 100;
        float cx = width * 1 / 4;
        float cy = width * 3 / 4;

        Paint paint2 = new Paint();
        paint2.setARGB(255, 153, 145, 255);
        paint2.setAntiAlias(true);

        // Left to right this is ((width/2)*width)/2/2 = width²/8, whose root is about 0.354*width.
        // Width 400 gives √20000 ≈ 141.4 and radius 72, so sy ≈ 34.7, which puts the circle at
        // about (134.7, 265.3) with radius 52.
        float sy = ( Math.abs( (float) Math.sqrt( width / 2 * width / 2 / 2 ) ) - radius  ) / 2;

        canvas.drawCircle( cx + sy, cy - sy, radius - 20, paint2);
    }

    private void drawView3( int width, Canvas canvas ) {
        progress = 30;
        float radius = width / 2 * progress / 100;
        float cx = width * 3 / 4;
        float cy = width * 3 / 4;

        Paint paint3 = new Paint();
        paint3.setARGB(255, 233, 145, 255);
        paint3.setAntiAlias(true);

        float sy = ( Math.abs( (float) Math.sqrt( width / 2 * width / 2 / 2 ) ) - radius  ) / 2;

        // This mirrors drawView2 by shifting left and up: width 400 gives radius 60, sy ≈ 40.7 and
        // a circle at about (259.3, 259.3) with radius 40.
        canvas.drawCircle( cx - sy, cy - sy, radius - 20, paint3);
    }
}
