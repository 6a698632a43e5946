// Stand-in for ExoPlayer's LoopingMediaSource: wraps the source it repeats.
package com.google.android.exoplayer2.source;

public class LoopingMediaSource implements MediaSource {
    public final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
