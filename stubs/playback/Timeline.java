// Stand-in for ExoPlayer's Timeline (named by the template screen's listener methods).
package playback;

public class Timeline {
}
