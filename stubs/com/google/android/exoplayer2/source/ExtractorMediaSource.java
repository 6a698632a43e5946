// Stand-in for ExoPlayer's ExtractorMediaSource: remembers the Uri it plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public class ExtractorMediaSource implements MediaSource {
    public final Uri uri;

    /**
     * Only the Uri is kept; the factories, handler and other arguments are ignored, so nothing is
     * loaded.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler) {
        this.uri = uri;
    }

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy, int continueLoadingCheckIntervalBytes) {
        this.uri = uri;
    }
}
