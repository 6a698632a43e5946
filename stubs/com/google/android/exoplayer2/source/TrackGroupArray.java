// Stand-in for ExoPlayer's TrackGroupArray (named by the template screen's listener methods).
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
