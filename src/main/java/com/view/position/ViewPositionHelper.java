package com.view.position;

import android.view.View;

final class ViewPositionHelper {
    static float getViewY(View view) {
        return view.getY();
    }
}
