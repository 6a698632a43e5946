/*
 * Plays a finished video in a loop, taking its file path from the launching intent, and offers
 * share and delete buttons. onCreate and onRestart both build a player through initPlayer.
 * preparePlayback then resolves the file to a MediaStore URI with getVideoUri, and the single-play
 * source is replaced with a looping one. onStop releases the player, and a released player cannot
 * be reused, so onRestart repeats the whole setup. Sharing to a named app uses the MediaStore URI,
 * while the generic share uses a FileProvider URI. Back navigation chooses its target from a
 * global flag.
 */
package com.renvomex.videobackgroundchanger.slideshow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import ads.AdHelper;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.Slash_activty_minscren;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import utils.ActivityStarter;
import utils.StorageUtils;

import java.io.File;

public class PlayVideoActivity extends Activity implements View.OnClickListener {

    /**
     * It is static, so one meter is shared by every instance of this activity and by the track
     * selector and both data source factories.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public SimpleExoPlayerView playerView;
    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public Uri videoUri;
    public ExtractorMediaSource mediaSource;
    public DefaultDataSourceFactory dataSourceFactory;
    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    public Handler handler;
    public String userAgent;
    public String videoPath;
    public File videoFile;
    public FrameLayout adContainer;
    public GlobalAppData appData;
    public final AdHelper adHelper = new AdHelper(9);

    /**
     * Creates a new handler, adaptive track selector and player. It must run before
     * preparePlayback, which passes handler to the media source and prepares player.
     */
    public final void initPlayer() {
        handler = new Handler();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultRenderersFactory(this), trackSelector, new DefaultLoadControl());
    }

    public final void preparePlayback() {
        // This is a MediaStore content URI from getVideoUri, or null when the file is neither
        // indexed nor present on disk.
        videoUri = getVideoUri(getApplicationContext(), videoFile);
        // DefaultDataSourceFactory reads local content and file URIs directly; the HTTP factory
        // with userAgent is used only for network URIs.
        dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        mediaSource = new ExtractorMediaSource(
                videoUri, dataSourceFactory, new DefaultExtractorsFactory(), handler);
        playerView.setVisibility(View.VISIBLE);
        // Mode 0 is ExoPlayer's fit mode, which keeps the video's aspect ratio inside the view.
        playerView.setResizeMode(0);
        // Stopping first drops any source the player already had before the new one is prepared.
        player.stop();
        player.prepare(mediaSource);
    }

    /**
     * Maps a file to a MediaStore video URI by matching its absolute path in the DATA column. On a
     * match, the row's _ID is appended to EXTERNAL_CONTENT_URI; for example, id 57 gives
     * .../video/media/57. With no match but the file on disk, a row holding only the path is
     * inserted and its URI returned. Otherwise the result is null, and only the first matching row
     * is ever used.
     */
    public static Uri getVideoUri(Context context, File videoFile) {

        String filePath = videoFile.getAbsolutePath();
        Uri videoUri = null;
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Video.Media._ID
                },

                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath},
                null
        );

        // A null cursor means the query failed, and it falls through to the existence check just
        // like a miss.
        if (cursor != null && cursor.moveToFirst()) {
            // Query returned a result - file is in the Gallery
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else if (videoFile.exists()) {
            // No matching entry but the file exists, so register it
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            videoUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (cursor != null)
            cursor.close();

        return videoUri;
    }

    @SuppressLint({"ShowToast"})
    public final void shareToApp(String packageName, String appName) {
        Uri shareUri = getVideoUri(this, videoFile);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/mp4");
        intent.putExtra("android.intent.extra.STREAM", shareUri);
        StringBuilder extras = android.support.v4.media.StringBuilders.startingWith("");
        extras.append(getResources().getString(R.string.app_name));
        extras.append(" if you like this video framing and download this application so please click on below link.\n\nhttps://play.google.com/store/apps/details?id=");
        extras.append(getPackageName());

        intent.putExtra("android.intent.extra.TEXT", extras.toString());
        boolean isInstalled = true;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        if (isInstalled) {
            // Restricting the intent to packageName makes the chooser offer only that app's
            // targets.
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
            return;
        }
        Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (GlobalAppData.creationOpened) {
            Intent intent = new Intent(PlayVideoActivity.this, VideoCreationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityStarter.start(playerView, intent);
            PlayVideoActivity.this.finish();
        } else {
            Intent intent = new Intent(PlayVideoActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityStarter.start(playerView, intent);
            PlayVideoActivity.this.finish();
        }
    }

    /**
     * Dispatches the four action buttons; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_img_all:
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " if you like this video bg changer and download this application so please click on below link.\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                // Unlike shareToApp, this share builds a FileProvider URI from the
                // file_provider_authority string. getUriForFile throws IllegalArgumentException
                // when videoPath lies outside the provider's configured paths.
                String string = getString(R.string.file_provider_authority);
                File file = new File(videoPath);
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, string, file));
                startActivity(Intent.createChooser(intent, "Share via"));

                return;

            case R.id.share_img_facebook:
                shareToApp("com.facebook.katana", "Facebook");
                return;
            case R.id.share_img_instagram:
                shareToApp("com.instagram.android", "Instagram");
                return;
            // Despite its id, this button deletes the video file, shows a toast and returns to
            // Slash_activty_minscren, clearing the stack above it.
            case R.id.share_img_whatsApp:
                File file1 = new File(videoPath);
                StorageUtils.delete(file1);
                Toast.makeText(getApplicationContext(), "Creation Deleted...", Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(PlayVideoActivity.this, Slash_activty_minscren.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                PlayVideoActivity.this.finish();
                AdHelper.handleExit(this);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_play_video);
        appData = GlobalAppData.sInstance;
        // The path arrives in EXTRA_TEXT. If that extra is absent, new File(null) throws
        // NullPointerException and the activity fails to start.
        videoPath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        videoFile = new File(videoPath);
        // The scan runs asynchronously, so preparePlayback below may still find no MediaStore row
        // and take getVideoUri's insert branch.
        new MediaScanClient(getApplicationContext(), new File(videoPath));
        playerView =  findViewById(R.id.mainSimpleExoPlayer);
        userAgent = Util.getUserAgent(this, "SimpleDashExoPlayer");
        initPlayer();
        playerView.setPlayer(player);
        // preparePlayback prepares the plain source, and the looping wrapper built from the same
        // mediaSource then replaces it, so the video repeats.
        preparePlayback();
        // Here the video waits for the user to press play; onRestart starts playing at once
        // instead.
        player.setPlayWhenReady(false);
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(0);
        player.stop();
        player.prepare(loopingMediaSource);
        findViewById(R.id.share_img_facebook).setOnClickListener(this);
        findViewById(R.id.share_img_whatsApp).setOnClickListener(this);
        findViewById(R.id.share_img_instagram).setOnClickListener(this);
        findViewById(R.id.share_img_all).setOnClickListener(this);
        adContainer = findViewById(R.id.nativeAds);

        // With a network connection the ad helper fills adContainer; without one, the card's
        // height is set to 0. Any exception, such as a missing card view, is swallowed so the
        // player screen still opens.
        try {
            CardView nativeAd = findViewById(R.id.NativeAdsLarge);
            if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                adHelper.loadNativeAd(this, adContainer);
            } else {
                ViewGroup.LayoutParams params = nativeAd.getLayoutParams();
                params.height = 0;
            }
        } catch (Exception e) {
        }

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Both onCreateView overrides only delegate to Activity.
     */
    @Override
    public final View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, name, context, attributeSet);
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        playerView =  findViewById(R.id.mainSimpleExoPlayer);
        userAgent = Util.getUserAgent(this, "SimpleDashExoPlayer");
        initPlayer();
        playerView.setPlayer(player);
        preparePlayback();
        player.setPlayWhenReady(true);
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(0);
        player.stop();
        player.prepare(loopingMediaSource);
    }

    @Override
    public final void onResume() {
        GlobalAppData.logMemory();
        GlobalAppData.logHeapInfo();
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        player.release();
    }

    /**
     * Scans one path. The constructor connects, onMediaScannerConnected requests the scan with a
     * null MIME type so the scanner infers it from the extension, and onScanCompleted disconnects.
     */
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public MediaScannerConnection scanner;
        public String path;

        public MediaScanClient(Context context, File scanTarget) {
            path = scanTarget.getAbsolutePath();
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            scanner.scanFile(path, null);
        }

        @Override
        public final void onScanCompleted(String scannedPath, Uri uri) {
            scanner.disconnect();
        }
    }
}
