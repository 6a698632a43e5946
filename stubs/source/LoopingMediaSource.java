// Stand-in for ExoPlayer's LoopingMediaSource: wraps the source it repeats.
package source;

public class LoopingMediaSource implements MediaSource {
    public final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
