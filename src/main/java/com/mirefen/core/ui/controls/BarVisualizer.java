/*
 * View that draws a Visualizer's waveform capture as 32 bars. setAudioSessionId attaches a capture
 * listener that stores the latest bytes and asks for a redraw. onDraw samples those bytes into
 * bars. Any earlier visualizer is released before attaching, and the view also releases it when it
 * leaves the window.
 */
package com.mirefen.core.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mirefen.core.App;
import com.mirefen.core.R;

/**
 * Draws bars from the waveform of the audio session that the player hands in.
 */
public class BarVisualizer extends View {
    private static final int BARS = 32;
    // The smallest capture size every device takes.
    private static final int CAPTURE_SIZE = 128;

    private final Paint mPaint = new Paint();
    private Visualizer mVisualizer;
    private byte[] mBytes;

    public BarVisualizer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.main_theme_color));
    }

    /**
     * Captures the waveform of this audio session; a session that cannot be captured leaves the
     * view empty.
     */
    public void setAudioSessionId(int audioSessionId) {
        // Releases any earlier capture first, so only one Visualizer is held.
        release();
        try {
            mVisualizer = new Visualizer(audioSessionId);
            mVisualizer.setCaptureSize(CAPTURE_SIZE);
            mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    mBytes = bytes;
                    // postInvalidate may be called from any thread.
                    postInvalidate();
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            mVisualizer.setEnabled(true);
        } catch (RuntimeException e) {
            App.recordException(e);
            mVisualizer = null;
        }
    }

    public void release() {
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than 32 bytes draw nothing.
        if (mBytes == null || mBytes.length < BARS) {
            return;
        }
        float barWidth = (float) getWidth() / BARS;
        // With 128 bytes the step is 4, so the bars use samples 0, 4 and so on up to 124.
        int step = mBytes.length / BARS;
        for (int i = 0; i < BARS; i++) {
            // 8-bit unsigned samples: 128 is silence, so the distance from it gives the bar.
            int amplitude = Math.abs((mBytes[i * step] & 0xff) - 128);
            // Example: sample 0xC0 is 192, amplitude 64, so the bar fills half the height; silence
            // still draws 1 pixel.
            float height = Math.max(1, getHeight() * amplitude / 128f);
            // One pixel is trimmed on each side to leave a gap between bars.
            canvas.drawRect(i * barWidth + 1, getHeight() - height, (i + 1) * barWidth - 1, getHeight(), mPaint);
        }
    }
}
