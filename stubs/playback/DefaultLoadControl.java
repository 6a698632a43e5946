// Stand-in for ExoPlayer's DefaultLoadControl.
package playback;

public class DefaultLoadControl {
}
