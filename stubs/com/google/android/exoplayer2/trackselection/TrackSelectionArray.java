// Stand-in for ExoPlayer's TrackSelectionArray (named by the template screen's listener methods).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
