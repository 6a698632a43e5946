// Stand-in for AndroidX Fragment's FragmentManager: keeps the dialog fragments shown by tag.
package androidx.fragment.app;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    final FragmentActivity activity;
    final Map<String, DialogFragment> fragments = new HashMap<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }
}
