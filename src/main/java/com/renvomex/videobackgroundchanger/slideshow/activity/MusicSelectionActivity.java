/*
 * Lists the device's MP3 tracks, loads the first one, and lets the user preview and trim it
 * between two draggable markers over a waveform. onCreate builds the views, shows a loading dialog
 * and starts LoadMusicTask, which queries the media store off the UI thread. Its onPostExecute
 * fills the song list and calls loadSong, which starts the read and decode threads. Selection,
 * scroll and playhead positions are kept in waveform pixels and converted to milliseconds or
 * frames only for playback and saving. updateDisplay turns that pixel state into marker layout,
 * and PositionUpdater mirrors the marker times into the two text fields every 100 ms.
 */
package com.renvomex.videobackgroundchanger.slideshow.activity;

import ads.AdHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.StorageUtils;
import utils.SongInfo;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.Array.MarkerView;
import com.renvomex.videobackgroundchanger.slideshow.Array.WaveformView;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import callbacks.AdContainerRunnable;
import callbacks.AdInitListener;
import callbacks.DecodeAudioThread;
import callbacks.ErrorOkListener;
import callbacks.LoadCallback;
import callbacks.ProgressCancelListener;
import callbacks.ReadAudioThread;
import callbacks.SaveClickListener;
import callbacks.SaveClipThread;

import audio.SoundFile;

import gallery.ui.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Registered as the listener of both marker views and the waveform in onCreate, so marker and
 * waveform events arrive here.
 */
public class MusicSelectionActivity extends Activity implements MarkerView.MarkerListener, WaveformView.WaveformListener {
   public static final int NO_OFFSET = 0;
   
   /**
    * While true, setTargetOffset ignores requests and updateDisplay neither flings nor eases the
    * scroll.
    */
   public boolean isDragging;
   public boolean musicSelected;
   public long loadStartTime;
   /**
    * Starts TRUE, so the first onCreate shows the device song list and flips this to FALSE.
    */
   public Boolean showDeviceList;
   public AdView adView;
   public final AdHelper adHelper;
   public FrameLayout adViewContainer;
   public Dialog loadingDialog;
   public ForwardClickListener forwardListener;
   public int markerBottomMargin;
   public MarkerView endMarker;
   public boolean endMarkerSelected;
   public int endMarkerOffset;
   /**
    * Last end position written to endTimeText; -1 forces the first write, because no pixel
    * position equals it.
    */
   public int lastEndText;
   public boolean endMarkerVisible;
   /**
    * End of the selection in waveform pixels; startPos is the start.
    */
   public int endPos;
   public TextView endTimeText;
   /**
    * Pixel shift subtracted when placing the start marker; onCreate sets it to 46 dp.
    */
   public int startMarkerOffset;
   public float density;
   public FrameLayout nativeAdsContainer;
   public MediaPlayer mediaPlayer;
   public File audioFile;
   public int firstCount;
   public String fileExtension;
   /**
    * Consumed by updateDisplay, which moves the view by a thirtieth of it per call and decays it
    * by 80 each time.
    */
   public int flingVelocity;
   public String artistName;
   public int frameOffset;
   public Handler handler;
   public boolean isPlaying;
   public boolean isLoading;
   public int lastCount;
   public int lastStartText;
   public long lastUpdateTime;
   public ArrayList<MediaItem> songList;
   public int markerTopMargin;
   public int markerWidth;
   /**
    * Largest valid pixel position; stays 0 until a sound file has set up the waveform.
    */
   public int maxPosition;
   public MarkerTextWatcher markerTextWatcher;
   public float pixelsPerSecond;
   public PlayClickListener playListener;
   public ImageButton playButton;
   public MusicListAdapter musicAdapter;
   public PositionUpdater positionUpdater;
   /**
    * Playback bounds and offset are in milliseconds; playbackOffset is the absolute time at which
    * the player's own position 0 sits.
    */
   public int playbackEnd;
   public int playbackOffset;
   public int playbackStart;
   public boolean previewFinished;
   public ProgressDialog progressDialog;
   public RecyclerView songRecyclerView;
   public RewindClickListener rewindListener;
   /**
    * Pixel offset of the waveform's left edge; targetOffset is where updateDisplay eases it
    * toward.
    */
   public int scrollOffset;
   public SoundFile soundFile;
   /**
    * "record" means no song was found; onPostExecute loads a song only when this has been replaced
    * by a real path.
    */
   public String sourcePath;
   public boolean startMarkerVisible;
   public MarkerView startMarker;
   public TextView startTimeText;
   public int startPos;
   /**
    * Enables byte-range playback in startPlayback; loadSong resets it to false.
    */
   public boolean subsetPlayback;
   public int targetOffset;
   public MediaItem selectedSong;
   public WaveformView waveform;

   /**
    * The listeners are built once so onCreate attaches these same objects; the PositionUpdater
    * must be this instance for removeCallbacks in onDestroy to match the one posted.
    */
   public MusicSelectionActivity() {
      this.adHelper = new AdHelper(9);
      this.showDeviceList = Boolean.TRUE;
      this.previewFinished = false;
      this.sourcePath = "record";
      this.forwardListener = new ForwardClickListener();
      this.rewindListener = new RewindClickListener();
      this.playListener = new PlayClickListener();
      this.positionUpdater = new PositionUpdater();
      this.markerTextWatcher = new MarkerTextWatcher();
   }

   /**
    * Pauses only a playing player, but always resets the waveform's playback value to -1 and the
    * flag, so the button shows play even when nothing was playing.
    */
   public final synchronized void pausePlayback() {
      if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
         this.mediaPlayer.pause();
      }

      this.waveform.setPlayback(-1);
      this.isPlaying = false;
      this.updatePlayButton();
   }

   /**
    * Acts as a toggle: when playing it pauses, otherwise it plays from the given pixel position. A
    * null player or a position of -1 does nothing.
    */
   public final synchronized void startPlayback(int position) {
      if (this.isPlaying) {
         this.pausePlayback();
      } else {
         if (this.mediaPlayer == null) {
            return;
         }

         if (position == -1) {
            return;
         }

         try {
            this.playbackStart = this.waveform.pixelsToMillisecs(position);
            // The stop point depends on where playback starts: before the start marker it plays up
            // to the start marker, past the end marker up to maxPosition, and otherwise up to the
            // end marker. For example, with startPos 100 and endPos 400, starting at 50 plays
            // pixels 50 to 100.
            if (position < this.startPos) {
               this.playbackEnd = this.waveform.pixelsToMillisecs(this.startPos);
            } else if (position > this.endPos) {
               this.playbackEnd = this.waveform.pixelsToMillisecs(this.maxPosition);
            } else {
               this.playbackEnd = this.waveform.pixelsToMillisecs(this.endPos);
            }

            this.playbackOffset = 0;
            int startFrame = this.waveform.secondsToFrames((double)this.playbackStart * 0.001);
            int endFrame = this.waveform.secondsToFrames((double)this.playbackEnd * 0.001);
            int startByte = this.soundFile.getFrameByteOffset(startFrame);
            int endByte = this.soundFile.getFrameByteOffset(endFrame);
            // Byte-range playback is tried only when enabled and both frame offsets are
            // non-negative. The player then holds just that slice, so its position 0 equals
            // playbackStart. If that fails, the whole file is reloaded with offset 0.
            if (this.subsetPlayback && startByte >= 0 && endByte >= 0) {
               try {
                  MediaPlayer player = this.mediaPlayer;
                  player.reset();
                  player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                  try (FileInputStream subset = new FileInputStream(this.audioFile.getAbsolutePath())) {
                     player.setDataSource(subset.getFD(), (long)startByte, (long)(endByte - startByte));
                  }
                  player.prepare();
                  this.playbackOffset = this.playbackStart;
               } catch (Exception subsetException) {
                  System.out.println("Exception trying to play file subset");
                  MediaPlayer player = this.mediaPlayer;
                  player.reset();
                  player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                  player.setDataSource(this.audioFile.getAbsolutePath());
                  player.prepare();
                  this.playbackOffset = 0;
               }
            }

            // On completion the player is paused through pausePlayback so the flag and button are
            // reset too.
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
               @Override
               public synchronized void onCompletion(MediaPlayer player) {
                  MusicSelectionActivity.this.pausePlayback();
               }
            });
            this.isPlaying = true;
            // With offset 0 the player holds the whole file and must seek to the start; a
            // byte-range player already begins there.
            if (this.playbackOffset == 0) {
               this.mediaPlayer.seekTo(this.playbackStart);
            }

            this.mediaPlayer.start();
            this.updateDisplay();
            this.updatePlayButton();
         } catch (Exception ex) {
            this.showError(ex, R.string.play_error);
         }
      }

   }

   public final synchronized void updateDisplay() {
      if (this.isPlaying) {
         // Absolute playhead time is the player's position plus playbackOffset. Its pixel position
         // is centred by targeting half a marker width to its left, and playback stops once it
         // reaches playbackEnd.
         int currentPosition = this.mediaPlayer.getCurrentPosition() + this.playbackOffset;
         int position = this.waveform.millisecsToPixels(currentPosition);
         this.waveform.setPlayback(position);
         this.setTargetOffset(position - this.markerWidth / 2);
         if (currentPosition >= this.playbackEnd) {
            this.pausePlayback();
         }
      }

      if (!this.isDragging) {
         int velocity = this.flingVelocity;
         if (velocity != 0) {
            // Fling: move by the velocity and let it decay
            int offsetDelta = velocity / 30;
            // Example: velocity 500 moves 16 px (500/30) and leaves 420; a magnitude of 80 or less
            // stops the fling after this step.
            if (velocity > 80) {
               this.flingVelocity = velocity - 80;
            } else if (velocity < -80) {
               this.flingVelocity = velocity + 80;
            } else {
               this.flingVelocity = 0;
            }

            this.scrollOffset += offsetDelta;
            // Hitting either edge clamps the offset and ends the fling at once.
            if (this.scrollOffset + this.markerWidth / 2 > this.maxPosition) {
               this.scrollOffset = this.maxPosition - this.markerWidth / 2;
               this.flingVelocity = 0;
            }

            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
               this.flingVelocity = 0;
            }

            // The target follows the flung offset so the easing branch does not pull the view back
            // afterward.
            this.targetOffset = this.scrollOffset;
         } else {
            // Ease the scroll offset toward the target offset
            int diff = this.targetOffset - this.scrollOffset;
            // Moves a tenth of the remaining distance when more than 10 px away, otherwise one
            // pixel. For example, a diff of 55 moves 5, 7 moves 1, and -25 moves -2.
            int delta = diff > 10 ? diff / 10 : (diff > 0 ? 1 : (diff < -10 ? diff / 10 : (diff < 0 ? -1 : 0)));
            this.scrollOffset += delta;
         }
      }

      // Pushes selection and scroll into the waveform's fields, then invalidates it so it redraws
      // with them.
      this.waveform.selectionStart = this.startPos;
      this.waveform.selectionEnd = this.endPos;
      this.waveform.offset = this.scrollOffset;
      this.waveform.invalidate();
      this.startMarker.setContentDescription(this.getResources().getText(R.string.start_marker) + " " + this.formatTime(this.startPos));
      this.endMarker.setContentDescription(this.getResources().getText(R.string.end_marker) + " " + this.formatTime(this.endPos));
      // Start marker x is its pixel position on screen minus the shift. When the whole marker lies
      // left of the view it is made transparent and pinned to x 0. Showing it again is posted to
      // the handler rather than done inline.
      int startMarkerOffset = this.startPos - this.scrollOffset - this.startMarkerOffset;
      if (this.startMarker.getWidth() + startMarkerOffset < 0) {
         if (this.startMarkerVisible) {
            this.startMarker.setAlpha(0);
            this.startMarkerVisible = false;
         }

         startMarkerOffset = 0;
      } else if (!this.startMarkerVisible) {
         this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               MusicSelectionActivity.this.startMarkerVisible = true;
               MusicSelectionActivity.this.startMarker.setAlpha(255);
            }
         }, 0L);
      }

      // The end marker is placed so its right side lines up with endPos, then moved right by
      // endMarkerOffset.
      int endMarkerOffset = this.endPos - this.scrollOffset - this.endMarker.getWidth() + this.endMarkerOffset;
      if (this.endMarker.getWidth() + endMarkerOffset < 0) {
         if (this.endMarkerVisible) {
            this.endMarker.setAlpha(0);
            this.endMarkerVisible = false;
         }

         endMarkerOffset = 0;
      } else {
         if (!this.endMarkerVisible) {
            this.handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                  MusicSelectionActivity.this.endMarkerVisible = true;
                  MusicSelectionActivity.this.endMarker.setAlpha(255);
               }
            }, 0L);
         }
      }

      AbsoluteLayout.LayoutParams startParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startMarkerOffset, this.markerTopMargin);
      this.startMarker.setLayoutParams(startParams);
      // The end marker sits at the bottom of the waveform: its measured height minus the marker
      // height and the bottom margin.
      AbsoluteLayout.LayoutParams endParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, endMarkerOffset,
              this.waveform.getMeasuredHeight() - this.endMarker.getHeight() - this.markerBottomMargin);
      this.endMarker.setLayoutParams(endParams);
   }

   /**
    * The exception is not read; only the message resource is shown. The result is set to canceled
    * before the dialog, which cannot be canceled, so only its OK button closes it.
    */
   public final void showError(Exception exception, int messageId) {
      CharSequence message = this.getResources().getText(messageId);
      CharSequence title = this.getResources().getText(R.string.title_error);
      this.setResult(RESULT_CANCELED, new Intent());
      (new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, new ErrorOkListener(this)).setCancelable(false).show();
   }

   /**
    * Clamps to the range 0 to maxPosition: -5 gives 0, and maxPosition + 3 gives maxPosition.
    */
   public final int clampToRange(int position) {
      if (position < 0) {
         return 0;
      }

      if (position > this.maxPosition) {
         return this.maxPosition;
      }

      return position;
   }

   /**
    * Clamps so the target plus half a marker width stays within maxPosition, then floors at 0. The
    * floor runs last, so a track narrower than half a marker gives 0.
    */
   public final void setTargetOffset(int targetOffset) {
      if (!this.isDragging) {
         this.targetOffset = targetOffset;
         if (this.targetOffset + this.markerWidth / 2 > this.maxPosition) {
            this.targetOffset = this.maxPosition - this.markerWidth / 2;
         }

         if (this.targetOffset < 0) {
            this.targetOffset = 0;
         }
      }

   }

   /**
    * Centres the view on the chosen marker and clears endMarkerSelected. The redraw is posted 100
    * ms later.
    */
   public final void focusMarker(MarkerView marker) {
      this.endMarkerSelected = false;
      if (marker == this.startMarker) {
         this.setTargetOffset(this.startPos - this.markerWidth / 2);
      } else {
         this.setTargetOffset(this.endPos - this.markerWidth / 2);
      }

      this.handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            MusicSelectionActivity.this.updateDisplay();
         }
      }, 100L);
   }

   /**
    * Converts pixels to seconds with two rounded decimals. For example, 3.456 s gives frac 46 and
    * "3.46". 3.996 s rounds to 100, which carries to "4.00". It returns an empty string until the
    * waveform is initialized.
    */
   public final String formatTime(int pixels) {
      if (this.waveform != null && this.waveform.initialized) {
         double time = this.waveform.pixelsToSeconds(pixels);
         int whole = (int)time;
         int frac = (int)(0.5D + 100.0D * (time - (double)whole));
         if (frac >= 100) {
            ++whole;
            frac -= 100;
            if (frac < 10) {
               frac *= 10;
            }
         }

         return frac < 10 ? whole + ".0" + frac : whole + "." + frac;
      } else {
         return "";
      }
   }

   /**
    * Sets the target and redraws at once; the easing in updateDisplay then moves the view over
    * later calls.
    */
   public final void centerOnStart() {
      this.setTargetOffset(this.startPos - this.markerWidth / 2);
      this.updateDisplay();
   }

   public final void centerOnEnd() {
      this.setTargetOffset(this.endPos - this.markerWidth / 2);
      this.updateDisplay();
   }

   public final void updatePlayButton() {
      if (this.isPlaying) {
         this.playButton.setImageResource(android.R.drawable.ic_media_pause);
         this.playButton.setContentDescription(this.getResources().getText(R.string.stop));
      } else {
         this.playButton.setImageResource(android.R.drawable.ic_media_play);
         this.playButton.setContentDescription(this.getResources().getText(R.string.play));
      }

   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Clears playback and sound state before the views exist, so nothing is played or drawn from
      // a previous instance.
      this.mediaPlayer = null;
      this.isPlaying = false;
      this.soundFile = null;
      this.endMarkerSelected = false;
      this.handler = new Handler();
      this.setContentView(R.layout.activity_music_selection);

      try {
         // Ad setup is wrapped so a failure there is only logged and the rest of onCreate still
         // runs.
         MobileAds.initialize(this, new AdInitListener());
         MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(new ArrayList<String>()).build());
         adViewContainer = findViewById(R.id.ad_view_container);
         adViewContainer.post(new AdContainerRunnable(this));
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      if (this.showDeviceList) {
         this.showDeviceList = Boolean.FALSE;
         this.findViewById(R.id.linear_main_device).setVisibility(View.VISIBLE);
         this.findViewById(R.id.linear_main_online).setVisibility(View.GONE);
         if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
         }
      } else {
         this.showDeviceList = Boolean.TRUE;
      }

      this.findViewById(R.id.txt_save_music).setOnClickListener(new SaveClickListener(this));
      RecyclerView musicListView = this.findViewById(R.id.recylceview_music_list);
      this.songRecyclerView = this.findViewById(R.id.recyleview_music_list223);
      // Marker geometry scales with screen density; at density 2 the start shift is 92 px, the end
      // shift 96 px and both margins 20 px.
      DisplayMetrics metrics = new DisplayMetrics();
      this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      this.density = metrics.density;
      this.startMarkerOffset = (int) (46.0F * this.density);
      this.endMarkerOffset = (int) (48.0F * this.density);
      this.markerTopMargin = (int) (10.0F * this.density);
      this.markerBottomMargin = this.markerTopMargin;
      this.startTimeText = findViewById(R.id.text_start);
      // Both fields share one watcher, which uses focus to tell which field changed.
      this.startTimeText.addTextChangedListener(this.markerTextWatcher);
      this.endTimeText = findViewById(R.id.text_end);
      this.endTimeText.addTextChangedListener(this.markerTextWatcher);
      this.playButton = findViewById(R.id.imgbtn_play);
      this.playButton.setOnClickListener(this.playListener);
      findViewById(R.id.imgbtn_rewind).setOnClickListener(this.rewindListener);
      findViewById(R.id.imgbtn_forward).setOnClickListener(this.forwardListener);
      this.updatePlayButton();
      this.waveform = findViewById(R.id.waveformview1);
      this.waveform.setListener(this);
      // With these values PositionUpdater writes both time fields on its first run.
      this.maxPosition = 0;
      this.lastStartText = -1;
      this.lastEndText = -1;
      if (this.soundFile != null) {
         this.waveform.setSoundFile(this.soundFile);
         this.waveform.cachedHeights = null;
         this.waveform.density = this.density;
         this.waveform.textPaint.setTextSize((int) (this.density * 12.0F));
         this.waveform.invalidate();
         this.maxPosition = this.waveform.maxPos();
      }

      // Both markers start fully opaque, matching the visible flags that updateDisplay checks
      // before hiding or showing them.
      this.startMarker = findViewById(R.id.markerview_start);
      this.startMarker.setListener(this);
      this.startMarker.setAlpha(255);
      this.startMarker.setFocusable(true);
      this.startMarker.setFocusableInTouchMode(true);
      this.startMarkerVisible = true;
      this.endMarker = findViewById(R.id.markerview_end);
      this.endMarker.setListener(this);
      this.endMarker.setAlpha(255);
      this.endMarker.setFocusable(true);
      this.endMarker.setFocusableInTouchMode(true);
      this.endMarkerVisible = true;
      this.updateDisplay();
      // A full-screen loading dialog that cannot be dismissed by the user;
      // LoadMusicTask.onPostExecute closes it.
      this.loadingDialog = new Dialog(this, R.style.AlertDialogDanger);
      this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      this.loadingDialog.setCancelable(false);
      this.loadingDialog.setCanceledOnTouchOutside(false);
      this.loadingDialog.setContentView(R.layout.cutcut_progressview);
      ((TextView) this.loadingDialog.findViewById(R.id.title)).setText("Loading music...");
      this.loadingDialog.show();
      this.nativeAdsContainer = this.loadingDialog.findViewById(R.id.nativeAds);

      try {
         // A native ad in the loading dialog is requested only when the network is available;
         // errors are ignored.
         if (GlobalAppData.isNetworkAvailable(this.getApplicationContext())) {
            this.adHelper.loadNativeAd(this, this.nativeAdsContainer);
         }
      } catch (Exception ex) {
      }

      new LoadMusicTask().execute();
      // PositionUpdater posts itself again on every run, so this one post starts a 100 ms refresh
      // loop, which onDestroy ends.
      this.handler.postDelayed(this.positionUpdater, 100L);
   }

   @Override
   public final View onCreateView(String name, Context context, AttributeSet attrs) {
      return super.onCreateView(name, context, attrs);
   }

   @Override
   public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
      return super.onCreateView(parent, name, context, attrs);
   }

   @Override
   public final void onDestroy() {
      // Ad view teardown errors are swallowed so the player cleanup below still runs.
      try {
         if (adView != null) {
            adView.destroy();
         }
      } catch (Exception e) {
      }
      // Stops the player only if it is playing, then releases it. The reference is cleared either
      // way, which also makes the null checks in startPlayback return early.
      this.handler.removeCallbacks(this.positionUpdater);
      try {
         if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
         }
         if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
         }
         mediaPlayer = null;
      } catch (Exception ex) {}
      super.onDestroy();
   }

   @Override
   public final void onPause() {
      try {
         // Forwards pause to the ad view when one exists; errors are ignored.
         if (adView != null) {
            adView.pause();
         }
      } catch (Exception e) {

      }
      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      try {
         // Forwards resume to the ad view after the activity resumes; errors are ignored.
         if (adView != null) {
            adView.resume();
         }
      } catch (Exception e) {

      }
   }

   @Override
   public final void onBackPressed() {
      // showError sets the same result before showing its dialog.
      this.setResult(RESULT_CANCELED);
      super.onBackPressed();
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // Space bar toggles playback from the start marker
      if (keyCode != KeyEvent.KEYCODE_SPACE) {
         return super.onKeyDown(keyCode, event);
      } else {
         // Because startPlayback toggles, space while playing pauses instead of restarting.
         this.startPlayback(this.startPos);
         return true;
      }
   }

   /**
    * Pauses playback, prepares a fresh output file such as "temp.mp3" in the hidden .temp_audio
    * folder, converts the marker pixels to frames and starts SaveClipThread under a spinner
    * dialog. The last argument is the clip length rounded to whole seconds: 2.3 s to 7.9 s gives
    * 5.6 + 0.5, which truncates to 6.
    */
   public static void saveClip(MusicSelectionActivity activity) {
      if (activity.isPlaying) {
         activity.pausePlayback();
      }

      new File(StorageUtils.getBaseDir(activity), ".temp_audio").mkdirs();
      File outFile = new File(new File(StorageUtils.getBaseDir(activity), ".temp_audio"), "temp" + activity.fileExtension);
      // An output file left from an earlier save is deleted first.
      if (outFile.exists()) {
         StorageUtils.delete(outFile);
      }

      String outPath = outFile.getAbsolutePath();
      if (outPath == null) {
         activity.showError(new Exception(), R.string.no_unique_filename);
      } else {
         double startTime = activity.waveform.pixelsToSeconds(activity.startPos);
         double endTime = activity.waveform.pixelsToSeconds(activity.endPos);
         int startFrame = activity.waveform.secondsToFrames(startTime);
         int endFrame = activity.waveform.secondsToFrames(endTime);
         activity.progressDialog = new ProgressDialog(activity, R.style.AppCompatAlertDialogStyle);
         activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         activity.progressDialog.setTitle(R.string.saving_dialog);
         activity.progressDialog.setIndeterminate(true);
         activity.progressDialog.setCancelable(false);
         activity.progressDialog.show();
         new SaveClipThread(activity, outPath, startFrame, endFrame, (int) (endTime - startTime + 0.5)).start();
      }
   }

   public static void loadSong(MusicSelectionActivity musicSelectionActivity) {
      musicSelectionActivity.audioFile = new File(musicSelectionActivity.sourcePath);
      String str = musicSelectionActivity.sourcePath;
      // The extension keeps its dot: "/x/song.mp3" gives ".mp3". The path must
      // contain a '.'. Paths from getMusicInfo always end in ".mp3".
      musicSelectionActivity.fileExtension = str.substring(str.lastIndexOf('.'), str.length());
      // The window title becomes "title - artist", or just the title when there is no artist.
      SongInfo songInfo = new SongInfo(musicSelectionActivity, musicSelectionActivity.sourcePath);
      str = songInfo.title;
      musicSelectionActivity.artistName = songInfo.artist;
      musicSelectionActivity.setTitle(musicSelectionActivity.artistName != null && musicSelectionActivity.artistName.length() > 0
              ? str + " - " + musicSelectionActivity.artistName : str);
      // Records the start time and sets the loading flag before showing a cancelable progress
      // dialog, whose cancel is handled by ProgressCancelListener.
      musicSelectionActivity.loadStartTime = System.currentTimeMillis();
      musicSelectionActivity.isLoading = true;
      musicSelectionActivity.progressDialog = new ProgressDialog(musicSelectionActivity,
              R.style.AlertDialogDanger);
      musicSelectionActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      musicSelectionActivity.progressDialog.setTitle(R.string.loading_dialog);
      musicSelectionActivity.progressDialog.setCancelable(true);
      musicSelectionActivity.progressDialog.setOnCancelListener(new ProgressCancelListener(musicSelectionActivity));
      musicSelectionActivity.progressDialog.show();
      LoadCallback loadCallback = new LoadCallback(musicSelectionActivity);
      musicSelectionActivity.subsetPlayback = false;
      // Reading and decoding run on two separate threads; the decoder is given the LoadCallback
      // built above.
      new ReadAudioThread(musicSelectionActivity).start();
      new DecodeAudioThread(musicSelectionActivity, loadCallback).start();
   }

   /**
    * Adapter for the song list; check state is kept per position in checkStateArray, not in the
    * views.
    */
   public final class MusicListAdapter extends RecyclerView.Adapter {
      public final MusicSelectionActivity activity = MusicSelectionActivity.this;
      public SparseBooleanArray checkStateArray;
      public int selectedPosition;
      public ArrayList<MediaItem> songList;

      public final class MusicViewHolder extends RecyclerView.ViewHolder {
         public CheckBox checkBox;

         public MusicViewHolder(View view) {
            super(view);
            this.checkBox = view.findViewById(R.id.list_show_music_name);
         }
      }

      public MusicListAdapter(ArrayList<MediaItem> arrayList) {
         this.checkStateArray = new SparseBooleanArray();
         this.selectedPosition = 0;
         this.songList = arrayList;
         // Position 0 starts checked, matching LoadMusicTask, which loads the first song.
         this.checkStateArray.put(0, true);
      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
         return new MusicViewHolder(
                 LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_list_items, viewGroup, false));
      }

      /**
       * Each bind sets the name, takes the check state from the array with unchecked as the
       * default, and attaches a click listener bound to that position.
       */
      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder view, @SuppressLint("RecyclerView") int position) {
         ((MusicViewHolder) view).checkBox.setText(this.songList.get(position).displayName);
         ((MusicViewHolder) view).checkBox.setChecked(this.checkStateArray.get(position, false));
         ((MusicViewHolder) view).checkBox.setOnClickListener(new MusicItemClickListener(this, position));
      }

      @Override
      public final int getItemCount() {
         return this.songList.size();
      }
   }

   /**
    * Queries the media store in the background, then builds the list and loads the first song on
    * the UI thread.
    */
   public final class LoadMusicTask extends AsyncTask<Void, Void, Void> {
      public LoadMusicTask() {
      }

      @Override 
      protected void onPreExecute() {
         super.onPreExecute();
         // onCreate already shows the dialog, so it is shown again only if it was closed.
         if (!loadingDialog.isShowing()) {
            loadingDialog.show();
         }
      }

      @Override
      protected Void doInBackground(Void... voidArr) {
         // Runs off the UI thread; songList, selectedSong and sourcePath are written here and read
         // in onPostExecute.
         songList = getMusicInfo();
         if (songList != null && songList.size() > 0) {
            selectedSong = songList.get(0);
            sourcePath = selectedSong.path;
         }
         return null;
      }

      @Override
      @SuppressLint("ShowToast")
      protected void onPostExecute(Void voidR) {
         super.onPostExecute(voidR);
         if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
         }
         // With no songs it shows a toast and returns, so sourcePath stays "record" and nothing is
         // loaded.
         if (songList == null || songList.size() <= 0) {
            Toast.makeText(MusicSelectionActivity.this, "No Music Found!", Toast.LENGTH_SHORT).show();
            return;
         }
         musicAdapter = new MusicListAdapter(songList);
         songRecyclerView.setLayoutManager(new LinearLayoutManager(MusicSelectionActivity.this, RecyclerView.VERTICAL, false));
         songRecyclerView.setItemAnimator(new DefaultItemAnimator());
         songRecyclerView.setAdapter(musicAdapter);
         if (!sourcePath.equals("record")) {
            loadSong(MusicSelectionActivity.this);
         }
      }

      /**
       * Asks the media store for music entries sorted by title. Only rows whose path ends in
       * ".mp3" are kept; the check is case sensitive, so ".MP3" is skipped. Each kept row becomes
       * a MediaItem with its path, duration and display name.
       */
      private ArrayList<MediaItem> getMusicInfo() {
         ArrayList<MediaItem> arrayList = new ArrayList<>();
         Cursor query = MusicSelectionActivity.this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "_data", "_display_name", "duration"}, "is_music != 0", null, "title ASC");
         int columnIndex = query.getColumnIndex("_id");
         int columnIndex2 = query.getColumnIndex("title");
         int columnIndex3 = query.getColumnIndex("_display_name");
         int columnIndex4 = query.getColumnIndex("_data");
         int columnIndex5 = query.getColumnIndex("duration");
         while (query.moveToNext()) {
            String string = query.getString(columnIndex4);
            if (!TextUtils.isEmpty(string) && string.endsWith(".mp3")) {
               MediaItem mediaItem = new MediaItem();
               query.getLong(columnIndex);
               query.getString(columnIndex2);
               mediaItem.path = string;
               mediaItem.duration = query.getLong(columnIndex5);
               mediaItem.displayName = query.getString(columnIndex3);
               arrayList.add(mediaItem);
            }
         }
         query.close();
         return arrayList;
      }
   }

   /**
    * While playing, jumps 5 s forward, capped at playbackEnd, working in absolute time and then
    * subtracting playbackOffset for the player. For example, offset 10000, player at 3000 and end
    * 20000 give 18000, so seekTo(8000). When not playing it focuses and centres the end marker.
    */
   public final class ForwardClickListener implements View.OnClickListener {
      @Override
      public final void onClick(View v) {
         if (isPlaying) {
            int newPos = mediaPlayer.getCurrentPosition() + playbackOffset + 5000;
            if (newPos > playbackEnd) {
               newPos = playbackEnd;
            }
            mediaPlayer.seekTo(newPos - playbackOffset);
            return;
         }
         endMarker.requestFocus();
         focusMarker(endMarker);
      }
   }

   /**
    * Mirror of the forward button: jumps 5 s back, floored at playbackStart, or focuses the start
    * marker when not playing.
    */
   public final class RewindClickListener implements View.OnClickListener {
      @Override
      public final void onClick(View v) {
         if (isPlaying) {
            int newPos = mediaPlayer.getCurrentPosition() + playbackOffset - 5000;
            if (newPos < playbackStart) {
               newPos = playbackStart;
            }
            mediaPlayer.seekTo(newPos - playbackOffset);
            return;
         }
         startMarker.requestFocus();
         focusMarker(startMarker);
      }
   }

   /**
    * Toggles playback from the start marker.
    */
   public final class PlayClickListener implements View.OnClickListener {
      @Override
      public final void onClick(View v) {
         startPlayback(startPos);
      }
   }

   /**
    * Writes a field only when its position changed and the field lacks focus, so text being typed
    * is not overwritten. It then posts itself again.
    */
   public final class PositionUpdater implements Runnable {
      public PositionUpdater() {
      }

      @Override
      public final void run() {
         if (startPos != lastStartText && !startTimeText.hasFocus()) {
            startTimeText.setText(formatTime(startPos));
            lastStartText = startPos;
         }
         if (endPos != lastEndText && !endTimeText.hasFocus()) {
            endTimeText.setText(formatTime(endPos));
            lastEndText = endPos;
         }
         handler.postDelayed(positionUpdater, 100);
      }
   }

   /**
    * Turns typed seconds into marker positions; the setText calls from PositionUpdater also fire
    * it, but those fields are unfocused then, so no position changes.
    */
   public final class MarkerTextWatcher implements TextWatcher {
      public MarkerTextWatcher() {
      }

      @Override
      public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
         // Only the focused field is parsed, so its value in seconds is converted to pixels and
         // the view redrawn. Text that does not parse as a number leaves the position unchanged.
         if (startTimeText.hasFocus()) {
            try {
               startPos = waveform.secondsToPixels(Double.parseDouble(startTimeText.getText().toString()));
               updateDisplay();
            } catch (NumberFormatException e) {
            }
         }
         if (endTimeText.hasFocus()) {
            try {
               endPos = waveform.secondsToPixels(Double.parseDouble(endTimeText.getText().toString()));
               updateDisplay();
            } catch (NumberFormatException e2) {
            }
         }
      }
   }
}
