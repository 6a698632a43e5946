// Stand-in for ExoPlayer's ExoPlaybackException.
package playback;

public class ExoPlaybackException extends Exception {
}
