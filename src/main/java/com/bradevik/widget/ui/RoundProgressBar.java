/*
 * Draws a round progress ring whose width sets its size, with the centre at half the width on both
 * axes. Each draw paints a full amber ring and then a black arc. In STROKE style the arc starts at
 * twelve o'clock and sweeps clockwise by progress/max of 360 degrees, with a black dot at its end;
 * FILL style draws a pie wedge instead. The constructor reads attributes once, and the two update
 * methods set progress and max and then call invalidate so that onDraw runs again.
 */
package com.bradevik.widget.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bradevik.watch.R;

public class RoundProgressBar extends View {
	private float roundWidth; // 画笔宽度
	private int roundColor; // 画笔颜色
	private int roundProgressColor;// 画笔颜色
	private int textColor; // 进度文本显示颜色
	private float textSize; // 进度文本大小
	private Paint paint = new Paint();
	private float max; // 进度最大值
	private float progress; // 进度值
	private boolean textIsDisplayable; // 进度文本是否显示
	private int style; // 进度样式

	// 动画进度比值
	private float progressAni;
	// 动画进度最大值
	private float maxAni;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		// 获取自定义属性和默认值
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);//跑步环
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 85);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		// The attribute is read as an integer, but max is a float, so the sweep 360 * progress /
		// max is always a float division.
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);

		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);

		mTypedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected  void onDraw( Canvas canvas ) {
		super.onDraw(canvas);
		/**
		 * 它们的参数如下： x 横坐标 y 纵坐标 r 半径 paint 画笔
		 */
		int centre = getWidth() / 2; // 获取圆心的坐标


		// Radius is half the width, minus half the stroke, minus 18 more; the 14 px end dot
		// centred on the ring then stays inside the view. Width 200 and roundWidth 5 give
		// (int)97.5 - 18 = 79.
		int radius = ( int ) ( centre - ( roundWidth / 2 ) ) - 18;
		// 计算半径，减宽度的一半（->上下左右两边都能留出roundWidth）

		paint.setARGB(255, 255, 198, 0);//设置跑步内环颜色
		paint.setStyle( Paint.Style.STROKE );
		paint.setStrokeWidth(roundWidth);// 设置宽度
		paint.setAntiAlias( true );// 抗锯齿
		canvas.drawCircle( centre, centre, radius, paint );// 画出圆

		// This arc is 2 px wider than the base ring, so it fully covers the amber stroke under it.
		paint.setStrokeWidth(roundWidth + 2);// 设置宽度
		paint.setColor( Color.BLACK);// 设置进度颜色
		paint.setAntiAlias( true );// 抗锯齿
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);// 设置画笔的锯齿效果


		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);// 用于定义的圆弧的形状和大小的界限
		switch (style) {
			case STROKE: {
				paint.setStyle( Paint.Style.STROKE );
				// Canvas angles run clockwise from three o'clock, so 270 is twelve o'clock;
				// progress 25 of max 100 sweeps 90 degrees.
				canvas.drawArc(oval, 270, 360 * progress / max, false, paint);
				canvas.save();

				paint.setColor( Color.BLACK );
				paint.setStyle( Paint.Style.FILL );

				// 特殊角度单独处理，所以得加一些判断
				float dushu = 360 * progress / max;
				// dushu is the clockwise angle from the top: the horizontal offset is radius*sin,
				// and y becomes |cos|*radius through Pythagoras, and the signs are chosen below.
				float x = Math.abs( horizontalOffset( radius, dushu) );
				float y = (float) Math.abs( Math.sqrt( radius * radius - x * x) );

				// 计算圆点每次所在的位置，使其位于圆圈上，同时考虑坐标系偏移量（坐标系原点位于圆心)
				if(dushu >= 0 && dushu <= 180){//在右半圆上
					// Exact angles are pinned because sin(180°) in floating point is not exactly
					// zero.
					if (dushu == 0 || dushu == 180) {
						x = centre;
					} else if (dushu == 90) {
						x = centre + radius;
					} else {
						x = centre + x;
					}
				}else{//左半圆上
					x = centre - x;
				}
				// Screen y grows downward, so angles 90 to 270 lie below the centre; 135 degrees
				// gives centre + 0.707*radius on both axes, the lower right.
				if(dushu >= 90 && dushu <= 270){
					if (dushu == 90 || dushu == 270) {
						y = centre;
					} else if (dushu == 180) {
						y = centre + radius;
					} else {
						y = centre + y;
					}
				}else{
					y = centre - y;
				}
				canvas.drawCircle( x, y, 14, paint);
				break;
			}
			case FILL: {
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// -90 is the same twelve o'clock start as 270, and useCenter true closes the arc
				// into a wedge.
				if (progress != 0)
					canvas.drawArc(oval, -90, 360 * progress / max, true, paint); // 根据进度画圆弧
				break;
			}
		}

	}

	/**
	 * Returns the signed radius*sin(angle in degrees); onDraw uses only its absolute value.
	 */
	private float horizontalOffset( int radius, float dushu ) {
		double num =  Math.sin( dushu  * Math.PI / 180);
		return (float) num * radius;
	}



	// 更新进度
	public void updateDrawableAnimation(int nowNumber, int maxNumber) {
		// 防止越界
		if (nowNumber > maxNumber)
			nowNumber = maxNumber;
		// 数值较大时按千为单位缩小
		if (maxNumber >= 1000) {
			// Divided as floats, so 2500 of 5000 becomes 2.5 of 5, a 180 degree arc.
			progress = nowNumber / 1000f;
			// Scaling both values by the same factor keeps the ratio, so the arc is identical;
			// only the stored magnitudes shrink.
			max = maxNumber / 1000f;
		} else {
			progress = nowNumber;
			max = maxNumber;
		}
		// invalidate only schedules a redraw; onDraw reads the new progress and max later.
		invalidate();
	}

	// 更新进度
	public void updateDrawable(int nowNumber, int maxNumber) {
		// Clamps only the top: 120 of 100 is drawn as 100, a full ring.
		progress = (nowNumber > maxNumber ? maxNumber : nowNumber);
		max = maxNumber;
		invalidate();
	}
}
