package common;

import androidx.activity.ComponentActivity;

/**
 * Shared superclass for activities; it adds nothing over ComponentActivity.
 */
public class BaseActivity extends ComponentActivity {
}
