/*
 * Routes each slider change to the activity field of the effect selected by effectMode, 1 exposure
 * through 6 temperature, then refreshes the slider label and re-applies the filters.
 */
package listeners;

import android.widget.SeekBar;

import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Create_Video;

/**
 * Stores the slider's value for the effect being edited and re-applies the filters.
 */
public final class EffectSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Activity_Create_Video activity;

    public EffectSeekListener(Activity_Create_Video activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (activity.effectMode) {
            case 1:
                activity.exposureValue = progress;
                break;
            case 2:
                activity.contrastValue = progress;
                break;
            case 3:
                activity.sharpenValue = progress;
                break;
            case 4:
                activity.highlightValue = progress;
                break;
            case 5:
                activity.shadowValue = progress;
                break;
            case 6:
                activity.temperatureValue = progress;
                break;
            // Any other mode, including 0, stores nothing and skips the refresh, so moving the
            // slider with no effect selected has no effect.
            default:
                return;
        }
        // fromUser is not checked, so setting the bar's progress in code also stores the value and
        // re-applies the filters.
        activity.updateSlider(progress);
        activity.applyFilters();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
