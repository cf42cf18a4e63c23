/*
 * Supplies a fixed list of prebuilt page views to a ViewPager and ends the guide from its last
 * page. instantiateItem adds the stored view to the pager; for the last position it also wires the
 * start image to a StartClickListener. That listener calls saveFirstInFlag and then startMain.
 * destroyItem removes the view stored at the same position, and isViewFromObject matches by
 * identity because instantiateItem returns the view itself.
 */
package com.cn.evnotix.wdxcall.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cn.evnotix.wdxcall.WDXCall;
import com.weidianxiao.wdxcall.R;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	private List pages;
	private Activity activity;
        
        public GuidePagerAdapter(List pages,Activity activity){
            this.pages=pages;
            this.activity=activity;
        }

         /**
          * Finishes the hosting activity after launching the main screen, so Back does not return
          * to the guide.
          */
         final void startMain(){
            Intent intent = new Intent(activity, WDXCall.class);
            activity.startActivity(intent);
            activity.finish();
        }
        
        // 保存是否第一次启动标志
        final void saveFirstInFlag(){
        // Same file and key that SplashActivity reads. commit writes synchronously, so the flag
        // is stored before the main screen starts.
        SharedPreferences preferences = activity.getSharedPreferences("first_pref", Activity.MODE_PRIVATE);

        // 存入数据
        SharedPreferences.Editor editor = preferences.edit();

        // 存入boolean类型的数据
        editor.putBoolean("isFirstIn", false);

        // 提交当前数据
        editor.commit();
    	}
	@Override
	public int getCount() {
		// A null list gives zero pages.
		return pages!=null?pages.size():0;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)pages.get(position));
	}
	@Override
    public void finishUpdate(View container) {
    }
     @Override
    public Parcelable saveState() {
        return null;
    }
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	@Override
	public Object instantiateItem(View container, int position) {
        ((ViewPager)container ).addView((View)pages.get(position), 0);
        // The start image is looked up through the container, so the last page's layout must
        // contain iv_start_weibo.
        if(position==pages.size()-1){
            ImageView iv_start_weibo = (ImageView) container.findViewById(R.id.iv_start_weibo);
            iv_start_weibo.setOnClickListener(new StartClickListener(this));
        }
        
        // Returning the view itself as the page key is what lets the identity check in
        // isViewFromObject match it.
        return pages.get(position);
	}
	@Override
	public void startUpdate(View container) {

	}
}
