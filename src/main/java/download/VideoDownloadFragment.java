/*
 * Builds its dialog view in code: a padded vertical layout holding a text line over a horizontal
 * progress bar with a range of 0 to 100. setProgress moves the bar and rewrites the text with the
 * same percent.
 */
package download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Shows the progress of a template download.
 */
public final class VideoDownloadFragment extends DialogFragment {
    public VideoDownloader downloader;
    public ProgressBar progressBar;
    public TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding on every side, converted to pixels with the screen density.
        int padding = Math.round(16 * inflater.getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressText = new TextView(inflater.getContext());
        progressText.setText("Downloading video… 0%");
        progressBar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressText);
        layout.addView(progressBar);
        return layout;
    }

    public void setProgress(int percent) {
        // Until onCreateView has run both views are null, so progress reported that early is
        // dropped instead of failing.
        if (progressBar != null) {
            progressBar.setProgress(percent);
            progressText.setText("Downloading video… " + percent + "%");
        }
    }
}
