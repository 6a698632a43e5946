/*
 * A manual smoke run rather than a check. launch asserts nothing, so it passes whenever startup
 * and drawing finish without an exception, and its real output is the console listing and the PNG.
 * Storage and the media provider are prepared before the activity is built, and the main looper is
 * drained before the view tree is read or drawn. printTexts walks that tree recursively and prints
 * one line per visible view that has text or a content description.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: runs the app under Robolectric as a user would open it. The storage permissions are
 * allowed, the files of the folder -Dmedia.dir names (if any) are put into the device's storage
 * and indexed, the launcher activity is started, the texts on its screen are printed and a
 * screenshot is written to target/screenshot.png. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        String mediaDir = System.getProperty("media.dir");
        if (mediaDir != null && new File(mediaDir).isDirectory()) {
            // Files land in a folder of the same name directly under external storage. Only plain
            // files are copied, subfolders are skipped, and existing copies are replaced.
            File target = new File(Environment.getExternalStorageDirectory(), new File(mediaDir).getName());
            target.mkdirs();
            for (File file : new File(mediaDir).listFiles()) {
                if (file.isFile()) {
                    Files.copy(file.toPath(), new File(target, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Set up after the copy, so the provider is created with the files already in place.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher activity of this package is used; if there is none, get(0) throws.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, main).setup().get();
        // Runs main-thread work queued during startup, so the screen read below reflects it.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + launcherClass.getSimpleName());
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so a root with no size still gives a
        // 1 x 1 picture.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory: target/ when run from the Maven project
        // root.
        File out = new File("target/screenshot.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty text is printed as a text line; otherwise a content description is printed as
        // an image line, even for a TextView with empty text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  image: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
