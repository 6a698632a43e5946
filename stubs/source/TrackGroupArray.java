// Stand-in for ExoPlayer's TrackGroupArray (named by the template screen's listener methods).
package source;

public class TrackGroupArray {
}
