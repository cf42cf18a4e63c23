/*
 * Builds the drop-down "more" menu as a PopupWindow: the constructor inflates the layout, binds
 * each row to its own click listener, then sizes and styles the window. Each listener gets this
 * popup and the activity, and all but the logout one call toggle to close the menu before acting.
 * The record directory is read from AppContext once here and passed to SetRecordClickListener, so
 * a later change is not seen by an already built popup. toggle shows the menu under an anchor
 * view, or dismisses it if already showing.
 */
package com.cn.evnotix.wdxcall;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cn.evnotix.callcenter.common.AppContext;
import com.weidianxiao.wdxcall.R;

public class MoreMenuPopup extends PopupWindow {
    private View conentView;
    private LinearLayout helpLayout;
    private LinearLayout forumLayout;
    private LinearLayout contactUsLayout;
    private LinearLayout newsLayout;
    private LinearLayout updateLayout;
    private LinearLayout logoutLayout;
    private LinearLayout quitLayout;
    private LinearLayout setRecordLayout;

    public MoreMenuPopup(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.more_popup_dialog, null);
        // May be null or empty; SetRecordClickListener treats either as no directory set.
        String recordPath = ((AppContext) (activity.getApplication())).getRecordDir();

        helpLayout = conentView.findViewById(R.id.ll_help);
        helpLayout.setOnClickListener(new HelpClickListener(this,activity));
        forumLayout = conentView.findViewById(R.id.ll_help2);
        forumLayout.setOnClickListener(new ForumClickListener(this,activity));
        // 联系我们
        contactUsLayout = conentView.findViewById(R.id.ll_contactus);
        contactUsLayout.setOnClickListener(new ContactUsClickListener(this,activity));
        newsLayout = conentView.findViewById(R.id.ll_news);
        newsLayout.setOnClickListener(new NewsClickListener(this,activity));
        updateLayout = conentView.findViewById(R.id.ll_update);
        updateLayout.setOnClickListener(new UpdateClickListener(this,activity));
        logoutLayout = conentView.findViewById(R.id.ll_logout);
        logoutLayout.setOnClickListener(new LogoutClickListener(this,activity));
        quitLayout = conentView.findViewById(R.id.ll_quit);
        quitLayout.setOnClickListener(new QuitClickListener(this,activity));
        setRecordLayout = conentView.findViewById(R.id.ll_set_record);
        setRecordLayout.setOnClickListener(new SetRecordClickListener(this, recordPath,activity));

        // Only the width is used: the popup is half the screen width plus 50 pixels, e.g. a
        // 1080-pixel-wide screen gives 590.
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(conentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(w / 2+50);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // With focus enabled, this lets a tap outside the window close the menu.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

    }

    /**
     * 显示或关闭popupWindow
     *
     * @param parent 弹出位置所依附的View
     */
    public void toggle(View parent) {
        // Calling toggle again while the menu is showing closes it rather than opening a second
        // one. The x offset is half the anchor's layout width, e.g. 200 gives 100; WRAP_CONTENT
        // (-2) gives -1 and MATCH_PARENT (-1) gives 0 by integer division.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }
}
