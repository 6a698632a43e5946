/*
 * Reloads the template list when a tab is selected, taking the data file's name from the tab's
 * tag.
 */
package templates;

import com.google.android.material.tabs.TabLayout;
import com.renvomex.videobackgroundchanger.slideshow.activity.MainActivity;

/**
 * Loads the chosen category's template list, Data/<category>.txt.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab tagged pets gives Data/pets.txt; an untagged tab gives Data/null.txt, because
        // string concatenation turns null into "null".
        activity.templateDataFilePath = "Data/" + tab.getTag() + ".txt";
        activity.loadTemplates();
    }

    /**
     * Unselecting and reselecting do nothing, so tapping the current tab again does not reload.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
