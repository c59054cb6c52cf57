/*
 * Paints a horizontal bar of a fixed colour and pixel height at the bottom edge of each child of a
 * RecyclerView. The bar is drawn in onDrawOver, after the children, so it lies on top of them.
 */
package com.mirefen.core.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given colour and height in pixels under each row.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Only the colour is set, and Paint's default style is FILL, so drawRect paints a solid band.
     */
    private final Paint mPaint = new Paint();
    private final int mHeight;

    /**
     * The context argument is never read. The height is in pixels: 2 gives a two-pixel band.
     */
    public SimpleDividerItemDecoration(Context context, int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Left and right are the same for every row: the list's width inside its horizontal
        // padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // No space is reserved through getItemOffsets, so the band starting at the child's
            // bottom covers the top mHeight pixels of whatever lies below it.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
