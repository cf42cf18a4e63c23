/*
 * Handles the start tap on the guide's last page by saving the seen-guide flag before switching to
 * the main screen.
 */
package com.cn.evnotix.wdxcall.guide;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final GuidePagerAdapter adapter;

    StartClickListener(GuidePagerAdapter adapter) {
         this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
       adapter.saveFirstInFlag();
       adapter.startMain();
    }
    
}
