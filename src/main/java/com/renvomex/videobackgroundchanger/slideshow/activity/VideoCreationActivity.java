/*
 * Lists the videos this app saved in its output directory, newest first, by reading MediaStore,
 * and shows them in a single-column grid with an empty-state view. onCreate sends a media-mounted
 * broadcast for the base directory, fills videos through loadVideos, and then hands that list to
 * the adapter in setupRecyclerView. A banner ad is created later in a posted runnable, so the
 * pause, resume and destroy hooks check it for null. Back always opens Slash_activty_minscren and
 * finishes.
 */
package com.renvomex.videobackgroundchanger.slideshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import adapters.VideoAlbumAdapter;

import utils.SpacingItemDecoration;
import utils.StorageUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.Slash_activty_minscren;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.EmptyRecyclerView;

import gallery.ui.SlideshowRecord;

import java.io.File;
import java.util.ArrayList;

public class VideoCreationActivity extends Activity
{

	public AdView bannerAdView;
	public FrameLayout adViewContainer;
	public ArrayList<SlideshowRecord> videos;
	public EmptyRecyclerView recyclerView;
	public static final int defaultIndex;

	static
	{
		defaultIndex = 0;
	}

	/**
	 * Rebuilds videos from MediaStore; rows whose file no longer exists on disk are skipped. Any
	 * failure, including a null cursor, leaves the list empty or partial.
	 */
	public final void loadVideos()
	{
		try
		{
			this.videos = new ArrayList<>();
			// The LIKE pattern matches any path that contains the output directory anywhere. For
			// example, a directory /sdcard/Out gives %/sdcard/Out%, which matches
			// /sdcard/Out/a.mp4 and also /sdcard/Out2/b.mp4.
			Cursor query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"}, "_data like ?", new String[]{"%" + StorageUtils.getOutputDirectory().getAbsolutePath() + "%"}, "datetaken DESC");
			// An empty result makes moveToFirst return false, so the list stays empty.
			if (query.moveToFirst())
			{
				int columnIndex = query.getColumnIndex("duration");
				int columnIndex2 = query.getColumnIndex("_data");
				int columnIndex3 = query.getColumnIndex("title");
				int columnIndex4 = query.getColumnIndex("datetaken");
				do
				{
					SlideshowRecord slideshowRecord = new SlideshowRecord();
					// The record takes these columns: modifiedTime holds the duration, name holds
					// the file path and path holds the title. The existence check below relies on
					// name being the path.
					slideshowRecord.modifiedTime = query.getLong(columnIndex);
					slideshowRecord.name = query.getString(columnIndex2);
					slideshowRecord.path = query.getString(columnIndex3);
					slideshowRecord.createdTime = query.getLong(columnIndex4);
					if (new File(slideshowRecord.name).exists())
					{
						this.videos.add(slideshowRecord);
					}
				}
				while (query.moveToNext());
			}
			query.close();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Must run after loadVideos, because the adapter receives the videos list built there.
	 * Failures are swallowed, leaving the list without an adapter.
	 */
	public final void setupRecyclerView()
	{
		try
		{
			this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
			// The view linear_list_empty is registered as the view to use when there are no items.
			this.recyclerView.setEmptyView(findViewById(R.id.linear_list_empty));
			this.recyclerView.setItemAnimator(new DefaultItemAnimator());
			this.recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen._5sdp)));
			this.recyclerView.setAdapter(new VideoAlbumAdapter(this, this.videos));
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public final void onBackPressed()
	{
		// super.onBackPressed is not called; the activity finishes itself after starting the next
		// screen.
		startActivity(new Intent(this, Slash_activty_minscren.class));
		finish();
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		try
		{
			// Runs before super.onCreate, and a failure here is only printed, so the screen still
			// loads.
			sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(StorageUtils.getBaseDir(this))));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onCreate(bundle);
		setContentView(R.layout.activity_video_creation);
		try
		{
			this.recyclerView = findViewById(R.id.reclycleview_video_album);
			loadVideos();
			setupRecyclerView();
			findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					onBackPressed();
				}
			});
		}
		catch (Exception e)
		{
		}

		try
		{
			// The listener ignores the initialization result, and the request configuration sets
			// an empty test device list.
			MobileAds.initialize(this, new EmptyAdListener());
			MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(new ArrayList<String>()).build());
			adViewContainer = findViewById(R.id.ad_view_container);
			// Posting delays the work until after layout, so getWidth normally returns the
			// measured width.
			adViewContainer.post(new Runnable()
			{
				public void run() {
					bannerAdView = new AdView(VideoCreationActivity.this);
					bannerAdView.setAdUnitId(getResources().getString(R.string.ads_banners));
					adViewContainer.removeAllViews();
					adViewContainer.addView(bannerAdView);
					Display defaultDisplay = getWindowManager().getDefaultDisplay();
					DisplayMetrics displayMetrics = new DisplayMetrics();
					defaultDisplay.getMetrics(displayMetrics);
					float density = displayMetrics.density;
					float width = (float) adViewContainer.getWidth();
					// A width of 0 means the container was not measured yet, so the full screen
					// width in pixels is used.
					if (width == 0.0f)
					{
						width = (float) displayMetrics.widthPixels;
					}
					// The adaptive size expects dp, so pixels are divided by density. For example,
					// 1080 px at density 2.625 gives 411 dp.
					AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(VideoCreationActivity.this, (int) (width / density));
					bannerAdView.setAdSize(adSize);
					AdRequest.Builder builder = new AdRequest.Builder();
					bannerAdView.loadAd(builder.build());
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
		return super.onCreateView(view, name, context, attributeSet);
	}

	@Override
	public final View onCreateView(String name, Context context, AttributeSet attributeSet) {
		return super.onCreateView(name, context, attributeSet);
	}

	/**
	 * bannerAdView stays null until the posted runnable has run, which is why every lifecycle hook
	 * checks it before use.
	 */
	@Override
	public final void onDestroy() {
		try {

			if (bannerAdView != null)
			{
				bannerAdView.destroy();
			}
		} catch (Exception e) {
		}
		super.onDestroy();

	}

	@Override
	public final void onPause() {
		try {
			if (bannerAdView != null)
			{
				bannerAdView.pause();
			}
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		try {
			if (bannerAdView != null)
			{
				bannerAdView.resume();
			}
		} catch (Exception e) {
		}
	}


}
