/*
 * Lets the user pick a photo: a horizontal strip of albums, a three-column grid of the current
 * album's images, and a sliding panel with a four-column grid of the selection. Selection and
 * album state live in GlobalAppData.sInstance. The three adapters get changeListener callbacks
 * that reload the grid, return a result or refresh the count. When the image grid changes while
 * something is selected and the screen was not opened from a preview, the first selected path is
 * returned as the imgUrl extra. Leaving by back otherwise clears the selection and reloads the
 * images.
 */
package com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.renvomex.videobackgroundchanger.slideshow.R;

import gallery.ui.ChangeListener;
import gallery.ui.FolderAdapter;
import gallery.ui.FolderImageAdapter;
import gallery.ui.ImageData;
import gallery.ui.PhotoSelectionAdapter;

import java.util.ArrayList;

public class PhotoSelectionActivity extends Activity implements VerticalSlidingPanel.PanelSlideListener {
    public View defaultHomePanel;
    public Button clearButton;
    public FolderAdapter albumAdapter;
    public FolderImageAdapter imageAdapter;

    public GlobalAppData appData;
    public VerticalSlidingPanel slidingPanel;

    public TextView countText;
    public ExpandIconView arrowIcon;
    public PhotoSelectionAdapter selectedAdapter;
    public EmptyRecyclerView selectedList;

    public RecyclerView albumList;
    public boolean fromPreview = false;
    /**
     * The field is static, so all instances share it; onCreate and the album listener reassign it
     * to a bucket's list from appData.
     */
    public static ArrayList<Object> currentImages = new ArrayList();
    public boolean paused = false;
    public AdView bannerAd;
    public RecyclerView albumImageList;
    public FrameLayout adContainer;

    /**
     * Items are removed from the last index down, so indexes not yet visited stay valid as the
     * list shrinks. Any exception is swallowed, skipping the remaining steps.
     */
    public void clearSelection() {
        try {
            int size = appData.selectedImages.size();
            for (int i = size - 1; i >= 0; i--) {
                this.appData.removeSelected(i);
            }
            countText.setText("0");
            selectedAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An open panel only collapses. From a preview, the selection is kept and RESULT_OK is
            // returned. Otherwise the selection is dropped and the MediaStore images are reloaded
            // before the default back handling closes the screen.
            if (slidingPanel.isExpanded()) {
                slidingPanel.collapse();
            } else if (fromPreview) {
                setResult(RESULT_OK);
                finish();
            } else {
                clearSelection();
                // The old map is dropped first, then loadImages builds new collections.
                appData.albumImages = null;
                appData.selectedImages.clear();
                System.gc();
                appData.loadImages();
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selection);
        currentImages = new ArrayList();

        appData = GlobalAppData.sInstance;
        // Only the extra's presence matters, not its value.
        fromPreview = getIntent().hasExtra("extra_from_preview");

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        countText = findViewById(R.id.ovr_txt_count);
        arrowIcon = findViewById(R.id.ovr_setting_arrow);
        albumList = findViewById(R.id.ovr_rv_album);
        albumImageList = findViewById(R.id.ovr_rv_img_album);
        selectedList = findViewById(R.id.ovr_rv_selected_img_list);
        slidingPanel = findViewById(R.id.include_overview_panel);

        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.ovr_setting_header));
        slidingPanel.setPanelSlideListener(this);
        defaultHomePanel = findViewById(R.id.ovr_lin_default_home_screen_panel);
        clearButton = findViewById(R.id.ovr_btn_clear);
        albumAdapter = new FolderAdapter(this);
        currentImages = new ArrayList();
        // The grid starts on the newest image's bucket, replacing the empty list created just
        // before.
        currentImages = appData.getImagesForBucket(appData.firstBucketId);
        imageAdapter = new FolderImageAdapter(this);
        selectedAdapter = new PhotoSelectionAdapter(this);
        albumList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.setAdapter(albumAdapter);
        albumImageList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        albumImageList.setHasFixedSize(true);
        albumImageList.setItemAnimator(new DefaultItemAnimator());
        albumImageList.setAdapter(imageAdapter);
        selectedList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        selectedList.setItemAnimator(new DefaultItemAnimator());
        selectedList.setAdapter(selectedAdapter);
        // The empty view is set after setAdapter, so the observer's first run finds none.
        // Visibility starts following the data at the next full data-set change.
        selectedList.setEmptyView(findViewById(R.id.linear_list_empty));
        countText.setText(String.valueOf(appData.selectedImages.size()));
        clearButton.setOnClickListener(new ClearClickListener());
        // This always reloads appData.firstBucketId, so a different album appears only if that
        // field was changed before the listener fires.
        albumAdapter.changeListener = new ChangeListener<Object>() {
            @Override
            public void onChanged() {
                currentImages = null;
                currentImages = new ArrayList();
                currentImages = appData.getImagesForBucket(appData.firstBucketId);
                imageAdapter.notifyDataSetChanged();
            }
        };
        imageAdapter.changeListener = new ChangeListener<Object>() {
            @Override
            public void onChanged() {
                // This fires on any grid change while something is selected, so the first
                // selection ends the screen. When the screen was opened from a preview, it does
                // nothing.
                if (appData.selectedImages.size() > 0 && !fromPreview) {
                    try {
                        // The path is read before clearSelection empties selectedImages, then
                        // returned as the imgUrl extra with RESULT_OK.
                        String imgPath =  (appData.selectedImages.size() > 0
                                ? appData.selectedImages.get(0)
                                : new ImageData()).getImagePath();
                        clearSelection();
                        Intent intent = new Intent();
                        intent.putExtra("imgUrl", imgPath);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                    }
                }
            }
        };
        selectedAdapter.changeListener = new ChangeListener<Object>() {
            @Override
            public void onChanged() {
                // Keeps the count text in step with selectedImages and rebinds the image grid.
                countText.setText(String.valueOf(appData.selectedImages.size()));
                imageAdapter.notifyDataSetChanged();
            }
        };
        try {
            MobileAds.initialize(this, new AdsInitListener());
            // An empty test-device list registers no test devices.
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(new ArrayList<String>()).build());
            adContainer = findViewById(R.id.ad_view_container);
            // The banner setup is posted to the UI thread queue, so it runs after onCreate
            // returns; a zero container width still falls back to the screen width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    bannerAd = new AdView(PhotoSelectionActivity.this);
                    bannerAd.setAdUnitId(getResources().getString(R.string.ads_banners));
                    // Any earlier view in the container is removed, so only this banner remains.
                    adContainer.removeAllViews();
                    adContainer.addView(bannerAd);
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);

                    float density = outMetrics.density;

                    float adWidthPixels = adContainer.getWidth();

                    // container not measured yet: use the screen width
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }

                    // Adaptive banner sizes take dp, so pixels are divided by density. Example:
                    // 1080 px at density 2.625 gives 411 dp.
                    int adWidth = (int) (adWidthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(PhotoSelectionActivity.this, adWidth);
                    bannerAd.setAdSize(adSize);
                    AdRequest adRequest =
                            new AdRequest.Builder().build();

                    bannerAd.loadAd(adRequest);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // This runs the same branches as onBackPressed without the default back step, so
            // closing through back reloads the images a second time here. The banner is then
            // destroyed if one was created.
            if (slidingPanel.isExpanded()) {
                slidingPanel.collapse();
            } else if (fromPreview) {
                setResult(RESULT_OK);
                finish();
            } else {
                clearSelection();
                appData.albumImages = null;
                appData.selectedImages.clear();
                System.gc();
                appData.loadImages();
            }

            if (bannerAd != null) {
                bannerAd.destroy();

            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onPanelShown(View panel) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Collapsing shows the home panel again and clears showAll, and notifyDataSetChanged
        // rebinds the selected grid with that flag.
        try {
            if (defaultHomePanel != null) {
                defaultHomePanel.setVisibility(View.VISIBLE);
            }
            selectedAdapter.showAll = false;
            selectedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPanelExpanded(View panel) {
        // Expanding hides the home panel and sets showAll, so the selected grid rebinds with it
        // on.
        try {
            if (defaultHomePanel != null) {
                defaultHomePanel.setVisibility(View.GONE);
            }
            selectedAdapter.showAll = true;
            selectedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPause() {

        try {
            if (bannerAd != null) {
                bannerAd.pause();
            }
            // Marks that onResume must refresh, since selectedImages lives in the shared
            // application object and can change while this screen is paused.
            this.paused = true;
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
        // Only a resume that follows a pause refreshes; the first resume after onCreate skips
        // this, since the views have just been filled.
        if (this.paused) {
            this.paused = false;
            countText.setText(String.valueOf(appData.selectedImages.size()));
            imageAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
        }

        if (bannerAd != null) {
            bannerAd.resume();
        }
        } catch (Exception e) {
        }
        super.onResume();

    }

    public final class ClearClickListener implements View.OnClickListener {
        public ClearClickListener() {
        }

        @Override
        public void onClick(View v) {
            clearSelection();
        }
    }

    /**
     * Initialization completion is ignored, and the banner is requested without waiting for it.
     */
    public static final class AdsInitListener implements OnInitializationCompleteListener {
        public AdsInitListener() {
        }

        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
        }
    }

}
