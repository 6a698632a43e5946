// Stand-in for ExoPlayer's TrackSelectionArray (named by the template screen's listener methods).
package trackselection;

public class TrackSelectionArray {
}
