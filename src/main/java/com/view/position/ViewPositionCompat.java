package com.view.position;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

public final class ViewPositionCompat {
    public static float getCompatY(View view) {
        return AnimatorProxy.NEEDS_PROXY?AnimatorProxy.wrap(view).getY():ViewPositionHelper.getViewY(view);
    }
}
