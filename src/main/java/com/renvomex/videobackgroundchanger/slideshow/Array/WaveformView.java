/*
 * Renders a SoundFile's per-frame gains as vertical bars, one pixel column per frame, starting at
 * frame offset. It highlights frames in the range selectionStart up to, but not including,
 * selectionEnd, and draws a line at playbackPos. The conversion methods turn seconds and
 * milliseconds into frames through the file's frame rate, so every conversion needs a sound file
 * to be set. Bar heights are scaled once and cached until setSoundFile clears them.
 */
package com.renvomex.videobackgroundchanger.slideshow.Array;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import audio.SoundFile;

/**
 * Draws a song's frame gains as a waveform, one pixel per frame, scrolled by offset, with the
 * selection between selectionStart and selectionEnd highlighted and the playback position as a
 * line. Positions are in pixels, that is frames.
 */
public class WaveformView extends View {
    public interface WaveformListener {
    }

    public SoundFile soundFile;
    public WaveformListener listener;
    /**
     * This stays null until the first draw after a sound file is set, and setSoundFile clears it
     * again.
     */
    public int[] cachedHeights;
    /**
     * Scales the left inset of the time label.
     */
    public float density = 1.0f;
    public boolean initialized;
    public int selectionStart;
    public int selectionEnd;
    public int offset;
    /**
     * -1 matches no frame, so no playback line is drawn.
     */
    public int playbackPos = -1;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF212121);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        selectedPaint.setColor(0xFF1E88E5);
        unselectedPaint.setColor(0xFFB0BEC5);
        playbackPaint.setColor(0xFFFF8F00);
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        cachedHeights = null;
        initialized = true;
    }

    public void setPlayback(int position) {
        playbackPos = position;
    }

    public int maxPos() {
        // Without a sound file the range is 0.
        return soundFile == null ? 0 : soundFile.getNumFrames();
    }

    private double framesPerSecond() {
        // 44100 Hz at 1152 samples per frame gives exactly 38.28125 frames per second.
        return (double) soundFile.getSampleRate() / soundFile.getSamplesPerFrame();
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / framesPerSecond();
    }

    public int secondsToPixels(double seconds) {
        // Adding 0.5 before the cast rounds: 2 s gives 76.56, which becomes 77.
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs * 0.001 * framesPerSecond() + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        // 77 frames give 2011.4 ms, which rounds to 2011.
        return (int) (pixels * 1000.0 / framesPerSecond() + 0.5);
    }

    private void computeHeights() {
        int[] gains = soundFile.getFrameGains();
        // The maximum starts at 1, so all-zero gains cannot cause a division by zero.
        int max = 1;
        for (int i = 0; i < soundFile.getNumFrames(); i++) {
            max = Math.max(max, gains[i]);
        }
        // The half-height is at least 1 even before the view is measured.
        int half = Math.max(1, getMeasuredHeight() / 2 - 1);
        cachedHeights = new int[soundFile.getNumFrames()];
        for (int i = 0; i < cachedHeights.length; i++) {
            // Gain 170 with a maximum of 200 in a 200-px view gives 170 × 99 / 200 = 84 px.
            cachedHeights[i] = gains[i] * half / max;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        if (cachedHeights == null) {
            computeHeights();
        }
        int center = getMeasuredHeight() / 2;
        // The loop stops at the view's width or the last frame, whichever comes first.
        for (int x = 0; x < getMeasuredWidth() && offset + x < cachedHeights.length; x++) {
            int frame = offset + x;
            int h = cachedHeights[frame];
            // The selection is half-open, so the frame at selectionEnd is unselected.
            Paint paint = frame >= selectionStart && frame < selectionEnd ? selectedPaint : unselectedPaint;
            // The +1 keeps a zero-gain frame visible as a 1-px mark.
            canvas.drawLine(x, center - h, x, center + 1 + h, paint);
            if (frame == playbackPos) {
                canvas.drawLine(x, 0, x, getMeasuredHeight(), playbackPaint);
            }
        }
        // The label gives the time at the left edge of the view.
        double seconds = pixelsToSeconds(offset);
        canvas.drawText(String.format(java.util.Locale.US, "%.1f s", seconds), 2 * density, textPaint.getTextSize(), textPaint);
    }
}
