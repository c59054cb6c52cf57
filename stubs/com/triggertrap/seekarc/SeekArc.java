// Stand-in for the SeekArc control, which no registry serves: a circular seek bar, starting at the
// top and running clockwise, whose maximum comes from the layout's android:max.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final int mMax;
    private int mProgress;
    private OnSeekArcChangeListener mListener;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMax = attrs == null ? 100
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        // Widths and colours are fixed here. The library control takes them from layout
        // attributes.
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(12);
        mArcPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(12);
        mProgressPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        mListener = listener;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int progress, boolean fromUser) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        if (mListener != null) {
            mListener.onProgressChanged(this, mProgress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mArcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mArcRect.set(left, top, left + size, top + size);
        // Only the grey track and the progress arc are drawn here. The library control also draws
        // a thumb at the end of the progress.
        canvas.drawArc(mArcRect, -90, 360, false, mArcPaint);
        canvas.drawArc(mArcRect, -90, 360f * mProgress / mMax, false, mProgressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) mListener.onStartTrackingTouch(this);
                // fall through: the touched point sets the progress too
            case MotionEvent.ACTION_MOVE:
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                        getHeight() / 2f - event.getY()));
                updateProgress((int) Math.round((angle < 0 ? angle + 360 : angle) / 360 * mMax), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onStopTrackingTouch(this);
                return true;
        }
        return false;
    }
}
