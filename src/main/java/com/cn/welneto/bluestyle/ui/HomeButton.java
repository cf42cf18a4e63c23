/*
 * Draws a menu tile with a white or pressed-colour background, a menu icon slightly above centre
 * and a bold title below it, and shrinks while pressed. The XML constructor reads the colour type,
 * text size, icon index and title, and setIconAndText can change the icon and title later.
 * onTouchEvent toggles pressed and redraws, and on release calls the OnHomeClickListener set
 * through setOnHomeClick.
 */
package com.cn.welneto.bluestyle.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.weidianxiao.wdxcall.R;

public class HomeButton extends ImageView {
	
	private boolean large;
	private int homeIndex;
	private String text;
	private float textSize;
	/**
	 * 1 while a finger is down, 0 otherwise; onDraw picks the background from it.
	 */
	private int pressed=0;
	private OnHomeClickListener  homeClickListener=null;
	private Bitmap fingerprintBitmap;
	private Bitmap labelBitmap;
	private Bitmap currentIcon;
	
	private int colorType;
	
	/**
	 * Field initialisers run after the ImageView constructor, so resources are available; index 0
	 * is the pressed background and index 1 the title colour.
	 */
	private int []colors={
		getResources().getColor(R.color.buttonpresscolor),
		getResources().getColor(R.color.buttoncolor),
	};
	
	/**
	 * Icons for homeIndex 1 to 4, held 0-based and decoded per button.
	 */
	private Bitmap[] menuIcons = {
		BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_icon_1),
		BitmapFactory.decodeResource(getResources(),
						R.drawable.menu_icon_2),
		BitmapFactory.decodeResource(getResources(),
								R.drawable.menu_icon_3),
		BitmapFactory.decodeResource(getResources(),
										R.drawable.menu_icon_4)
	};
    
	public HomeButton(Context context) {
		super(context);
	}
	
	public HomeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		fingerprintBitmap=BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fingerprint),227,222);
		labelBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.label_new);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.HomeButton);	
		colorType=a.getInt(R.styleable.HomeButton_colorType, 0);
			textSize=a.getDimension(R.styleable.HomeButton_textSize, 24);
			homeIndex=a.getInt(R.styleable.HomeButton_homeIndex, 0);
			text=a.getString(R.styleable.HomeButton_text);
			a.recycle();
		System.out.println("color:"+colorType+" textsize:"+textSize+" big:"+large+" home:"+homeIndex);
	    // homeIndex is 1-based and must be 1 to 4, since the lookup subtracts one.
	    currentIcon=menuIcons[homeIndex-1];
	}
	
	/**
	 * Same 1-to-4 rule as the XML homeIndex; invalidate redraws with the new icon and title.
	 */
	public void setIconAndText(int idx,String text){
		homeIndex=idx;
		this.text=text;
		currentIcon=menuIcons[homeIndex-1];
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//背景色
		if(pressed==1){
			canvas.drawColor(colors[0]);
		}
		else{
			canvas.drawColor(Color.WHITE);
		}
        
		//第二行是名字
		Paint textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(colors[1]);
		textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fmFlow = textPaint.getFontMetrics();
		float titleHeight = fmFlow.bottom - fmFlow.top;
		float textWidth = textPaint.measureText(text);
		// Baseline that centres the text box vertically, moved down by a quarter of the height;
		// e.g. height 200, text height 30 and descent 6 give 200 - 85 - 6 + 50 = 159.
		float start=(this.getHeight()-(this.getHeight()-titleHeight)/2)-fmFlow.bottom+this.getHeight()/4;
		
		canvas.drawText(text, getWidth() / 2 - textWidth / 2, start, textPaint);
		
		//绘制菜单图标
		
		Matrix matrix = new Matrix();
		// Centres the icon, then raises it by half the text height so icon and title sit together
		// near the middle.
		float menustart=this.getHeight()/2-currentIcon.getHeight()/2;
		matrix.postTranslate(getWidth() / 2 - currentIcon.getWidth() / 2,menustart-titleHeight/2);
    	canvas.drawBitmap(currentIcon, matrix,textPaint);	
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		
        // Fresh animations are built for every event. Both scale about the centre between full
        // size and 95% over 200 ms, and fillAfter holds the shrunken size until release.
        Animation scaleAnim8sUp=new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation scaleAnim8sDown=new ScaleAnimation(0.95f,1.0f,0.95f,1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        
        scaleAnim8sUp.setDuration(200);
        scaleAnim8sUp.setFillAfter(true);
        
        scaleAnim8sDown.setDuration(200);
        scaleAnim8sDown.setFillAfter(true);
    	switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:{
				break;
			}
			case MotionEvent.ACTION_DOWN:{
				this.startAnimation(scaleAnim8sUp);
				pressed=1;
				invalidate();
				break;
			}
			// Release restores size and colour before notifying the optional listener; cancel
			// restores both without notifying.
			case MotionEvent.ACTION_UP:{
				this.startAnimation(scaleAnim8sDown);
				pressed=0;
				invalidate();
				if(homeClickListener==null)
				 break;
				homeClickListener.onClick();
				break;
			}
			case MotionEvent.ACTION_CANCEL:{
				this.startAnimation(scaleAnim8sDown);
				pressed=0;
				invalidate();
				break;
			}}
			
			
		return true;
	}
	
	public void setOnHomeClick(OnHomeClickListener click){
		homeClickListener=click;
	}
}
