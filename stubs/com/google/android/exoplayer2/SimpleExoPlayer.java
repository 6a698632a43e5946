// Stand-in for ExoPlayer's SimpleExoPlayer (a renderer, not rebuilt): keeps its source,
// play-when-ready, position and listeners; after prepare it reports BUFFERING, then READY on the
// main thread. It decodes nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<EventListener> listeners = new LinkedHashSet<>();
    private MediaSource source;
    private boolean playWhenReady;
    private boolean released;
    private int state = STATE_IDLE;
    private int windowIndex;
    private long position;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
        position = 0;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == mediaSource && !released) {
                    setState(STATE_READY);
                }
            }
        });
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : listeners.toArray(new EventListener[0])) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public MediaSource getMediaSource() {
        return source;
    }

    public int getPlaybackState() {
        return state;
    }

    /**
     * Only stores the flag; ExoPlayer also calls each listener's onPlayerStateChanged with the new
     * value.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }


    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.position = positionMs;
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        }
    }

    /**
     * The position changes only on prepare or seekTo; it does not advance while READY, and nothing
     * here moves the player to STATE_ENDED.
     */
    public long getCurrentPosition() {
        return position;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void stop() {
        source = null;
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    public void release() {
        released = true;
        source = null;
        listeners.clear();
        state = STATE_IDLE;
    }
}
