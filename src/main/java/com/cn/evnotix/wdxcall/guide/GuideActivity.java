/*
 * Runs a six-page swipe guide with a row of indicator dots. onCreate sets the guide layout, then
 * initPages inflates the pages and attaches a GuidePagerAdapter to the ViewPager, and initDots
 * binds one dot per page. This order matters because initDots sizes its array from views. The
 * activity listens to its own ViewPager, so each onPageSelected moves the lit dot through
 * setCurrentDot, and currentIndex records which dot is lit.
 */
package com.cn.evnotix.wdxcall.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weidianxiao.wdxcall.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	/**
	 * Page views in swipe order; the list size sets both the page count and the number of dots.
	 */
	private List views;
	private GuidePagerAdapter adapter;
	private ImageView[] dots;
	private int currentIndex;
	private void initPages(){
		LayoutInflater mInflater=LayoutInflater.from(this);
		views=new ArrayList();
		// A null parent leaves each page unattached, so the adapter can add it to the pager and
		// remove it again.
		View view1=mInflater.inflate(R.layout.what_new_one, null);
		views.add(view1);
		View view2=mInflater.inflate(R.layout.what_new_two, null);				
		views.add(view2);
		View view3=mInflater.inflate(R.layout.what_new_three, null);
		views.add(view3);
		View view4=mInflater.inflate(R.layout.what_new_four, null);
		views.add(view4);
		View view5=mInflater.inflate(R.layout.what_new_five, null);
		views.add(view5);
		View view6=mInflater.inflate(R.layout.what_new_six, null);
		views.add(view6);
		adapter=new GuidePagerAdapter(views,this);
		viewPager=(ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}
	/**
	 * The ll layout must hold at least as many ImageView children as there are pages, read by
	 * position.
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[views.size()];

		// 循环取得小点图片
		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);//都设为未选中状态
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);//设置为选中状态
}
	private void setCurrentDot(int position) {
		// Ignores indexes outside the page range and a repeat of the current page; e.g. moving
		// from page 0 to 2 disables dot 2, re-enables dot 0 and stores 2.
		if (position < 0 || position > views.size() - 1 || currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	// 当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// 当当前页面被滑动时调用
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// 当新的页面被选中时调用
	@Override
	public void onPageSelected(int position) {
		// 设置底部小点选中状态
		setCurrentDot(position);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		
		initPages();
		initDots();
	}

}
