package com.view.position;

import android.view.View;

import com.view.position.provider.ViewPositionProvider;

public final class ViewPositionCompat {
    public static float getCompatY(View view) {
        return ViewPositionProvider.useProvider?ViewPositionProvider.provider(view).getY():ViewPositionHelper.getViewY(view);
    }
}
