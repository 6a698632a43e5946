package common;

import androidx.fragment.app.FragmentActivity;

/**
 * Shared superclass for activities; it adds nothing over FragmentActivity.
 */
public class BaseActivity extends FragmentActivity {
}
