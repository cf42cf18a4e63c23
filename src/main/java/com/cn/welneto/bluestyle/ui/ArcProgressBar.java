/*
 * Draws an animated gauge: a background arc, a white highlight arc whose sweep is the current
 * percentage of the full sweep, a centred percent text, and a caption with a label. setProgress
 * stores the target and a per-tick step, and startAnimation queues the first message for
 * ArcProgressHandler. That handler raises currentValue and updates centerText every 50 ms, then
 * invalidates, so onDraw redraws all four parts. drawProgressArc records the arc bounds in left,
 * top, right and bottom, which drawLabel reads, so it must run first.
 */
package com.cn.welneto.bluestyle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.weidianxiao.wdxcall.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ArcProgressBar extends View {

        private Paint progressPaint;
	private Paint highlightPaint;
        
	//当前进度
	double currentValue;
       
	//需要显示的进度
	double displayTarget;
        
        //每次增加的值
        double step;
        
        //总进度
        private double targetValue;
        
        //中间要展示的文字
        String centerText="%";
        
        //动画的速度
        int speed=1;
        
        /**
         * Selects caption and stroke: 1 takes the wide stroke and the first caption, 2 the second
         * caption, and other values an empty caption.
         */
        int type=1;
        
        private float strokeWidth;
        
        private float centerTextSize;
        
        private float labelTextSize;
        
        private float extraTextSize;
        
        private int mode=0;
        
        /**
         * Angles in degrees as Canvas.drawArc takes them, clockwise from the 3 o'clock direction;
         * the defaults 135 and 270 leave the opening at the bottom.
         */
        private int startAngle;
        
        private int sweepAngle;
        
        //动画中标识
        boolean animating=true;
        
        //数值的格式化
        DecimalFormat formatter = new DecimalFormat("0");

        public Point origin=null;
        
        /**
         * Arc oval bounds, written by drawProgressArc only when the view is taller than wide;
         * drawLabel positions its text from them.
         */
        public float left;
        public float top;
        public float right;
        public float bottom;
        
        private String label="";
        
        public float offset=0;
        
        int startOffset=0;
        
        int gap=0;
        
	public ArcProgressBar(Context context) {
		super(context);
                initPaints();
	}
        
        public ArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
    		// A missing type gives 30, which takes the narrower stroke.
    		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ArcProgressBar);
    		
    		type=a.getInt(R.styleable.ArcProgressBar_type, 30);
    		
    		//首先要测试当前手机的分辨率
    		DisplayMetrics dm = new DisplayMetrics();
    		((Activity)context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
    		
    		if(dm.widthPixels<500){
    			strokeWidth=type==1?16:8;
    		}
    		else if(dm.widthPixels<800){
    			strokeWidth=type==1?22:10;
    		}
    		else if(dm.widthPixels<1100){
    			strokeWidth=type==1?28:14;
    		}
    		else if(dm.widthPixels>=1100){
    			strokeWidth=type==1?34:16;
    		}
    		startAngle=a.getInt(R.styleable.ArcProgressBar_startAngle, 135);
    		sweepAngle=a.getInt(R.styleable.ArcProgressBar_sweepAngle, 270);
    		
    		centerTextSize=a.getDimension(R.styleable.ArcProgressBar_centerTextSize, 24);
    		labelTextSize=a.getDimension(R.styleable.ArcProgressBar_labelTextSize, 24);
    		extraTextSize=a.getDimension(R.styleable.ArcProgressBar_extraTextSize, 24);
    		a.recycle();
                // Must follow the stroke lookup because both paints copy strokeWidth when created.
                initPaints();
	}
        
        public ArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
                initPaints();
	}
        
        private void initPaints(){
            //底部弧
            	progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setColor(Color.parseColor("#4F77BB"));
		BlurMaskFilter    progressFilter=new BlurMaskFilter(1,BlurMaskFilter.Blur.INNER);
		progressPaint.setMaskFilter(progressFilter);
                
                //高光弧
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(strokeWidth);
		highlightPaint.setColor(Color.parseColor("#FFFFFF"));
		BlurMaskFilter    highlightFilter=new BlurMaskFilter(1,BlurMaskFilter.Blur.INNER);
		highlightPaint.setMaskFilter(highlightFilter);     
        }
        
        Handler handler=new ArcProgressHandler(this);
        
        /**
         * speed multiplies step on each tick; resetting displayTarget lets an animation set up
         * while hidden still run to the full value.
         */
        public void startAnimation(){
            speed = 1;
            displayTarget = targetValue;
            handler.sendEmptyMessage(1);
        }
        
        /**
         * Resets the animation without starting it. step is a tenth of the target rounded half-up
         * to two decimals, so 75 gives 7.50 and is reached after ten ticks, about half a second.
         */
        public void setProgress(double value,String label){
            this.currentValue=0;
            this.displayTarget =isShown()?value:0;
            this.targetValue=value;
             //每次进度的增加值
            step = targetValue / 10;
            step=new BigDecimal(step).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            this.label=label;
        }
        
        /**
         * Centres the type caption on the arc's horizontal midpoint, half a text line above the
         * oval's bottom edge, and places the label one line higher, centred on the view width.
         */
        public void drawLabel(Canvas canvas,float strokeWidth,int startAngle,int sweepAngle){
            String str="";
            Paint textPaint = new Paint();
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.parseColor("#D6E3FF"));
            if(type==1){
                textPaint.setTextSize(labelTextSize);
                str= "通话时长";
            }
            else if(type==2){
                textPaint.setTextSize(labelTextSize);
                str= "通话次数";
            }

            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            Paint.FontMetrics fmFlow = textPaint.getFontMetrics();
            float titleHeight = fmFlow.bottom - fmFlow.top;
            float textWidth = textPaint.measureText(str);
            canvas.drawText(str, (left+right)/2 - textWidth / 2,bottom-titleHeight / 2, textPaint);
            
            float labelWidth = textPaint.measureText(label);
            canvas.drawText(label, getWidth() / 2 - labelWidth / 2,bottom-3*titleHeight / 2, textPaint);
        }
        
         /**
          * Fits a square oval to the smaller side: x is that side minus strokeWidth, and the oval
          * spans x minus strokeWidth. A tall view pushes it down by two thirds of the extra height
          * plus the stroke; e.g. 300 by 400 with stroke 20 gives x 280 and an oval from (20, 86.7)
          * to (280, 346.7). A wide view shifts it right the same way.
          */
         public void drawProgressArc(Canvas canvas,Paint paint,float strokeWidth,int startAngle,int sweepAngle){
            float h=this.getHeight();
            float w=this.getWidth();
            float x;
            if(this.getWidth()<this.getHeight()){
                x=this.getWidth()-strokeWidth;
            }
            else{
                x=this.getHeight()-strokeWidth;
            }
            
            if(h>w){
                float y=(float)2*(h-w)/3+strokeWidth;
                left=strokeWidth;
                top=y;
                right=x;
                bottom=y+x-strokeWidth;
                RectF oval1=new RectF(left, top, right, bottom);
                canvas.drawArc(oval1,startAngle,sweepAngle,false,paint);
            }
            else if(h<w){
                float x0=(float)2*(w-h)/3+strokeWidth;
                
                RectF oval2 =new RectF(x0,strokeWidth,x0+x-strokeWidth,x); 	
                canvas.drawArc(oval2,startAngle,sweepAngle,false,paint);
            }
            else{
               RectF oval =new RectF(strokeWidth,strokeWidth,x,x);   
			    //绘制圆弧
			    canvas.drawArc(oval,startAngle,sweepAngle,false,paint);  
            }
        }
                
	/**
	 * startz is the baseline that centres the text box at mid-height; a tall view instead puts the
	 * baseline half of x below the arc's top offset.
	 */
	public void drawCenterText(Canvas canvas,float strokeWidth,int startAngle,int sweepAngle){
		Paint textPaint = new Paint();
                textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(centerTextSize);                
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                float h=this.getHeight();
                float w=this.getWidth();
                float x;
                if(this.getWidth()<this.getHeight()){
                   x=this.getWidth()-strokeWidth;
                }
                else{
                   x=this.getHeight()-strokeWidth;
                }
                Paint.FontMetrics fmFlow = textPaint.getFontMetrics();
		float titleHeight = fmFlow.bottom - fmFlow.top;
		float textWidth = textPaint.measureText(centerText);
		float startz=h-(h-titleHeight)/2-fmFlow.bottom;
                if(h>w){
                    float start=(float)2*(h-w)/3+strokeWidth;
                    canvas.drawText(centerText, getWidth() / 2 - textWidth / 2,(start+x/2), textPaint);
                }
                else if(h<w){
                    float y=(float)2*(w-h)/3+strokeWidth;
                    canvas.drawText(centerText, getWidth() / 2 - textWidth / 2, startz, textPaint);
                }
                else{
                    canvas.drawText(centerText, getWidth() / 2 - textWidth / 2,startz, textPaint);                                                
                }
            
        }
  
        @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//绘制底部的进度条
                    drawProgressArc(canvas,progressPaint,strokeWidth,startAngle,sweepAngle);
		
		//绘制覆盖的进度条
                double dis=animating?currentValue:displayTarget;
                
                // Converts the percentage to degrees; with a 270-degree sweep, 75 gives 202.5,
                // which the formatter rounds half-even to 202 before parsing.
                int cover=Integer.valueOf(formatter.format(dis/100*sweepAngle));
                drawProgressArc(canvas,highlightPaint,strokeWidth,startAngle,cover);
		
                // Text is drawn after both arcs so it stays on top.
                drawCenterText(canvas,strokeWidth,startAngle,sweepAngle);
                
                drawLabel(canvas,strokeWidth,startAngle,sweepAngle);
	}
        
        @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Returns true so the view keeps the whole gesture; down and move only trigger a redraw.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:{
				invalidate();
				break;
			}
			case MotionEvent.ACTION_DOWN:{
				invalidate();
				break;
			}
			case MotionEvent.ACTION_UP:{
				break;
			}}

		return true;
	}
	
}
