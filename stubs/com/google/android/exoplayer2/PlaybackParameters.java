// Stand-in for ExoPlayer's PlaybackParameters (named by the template screen's listener methods).
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
