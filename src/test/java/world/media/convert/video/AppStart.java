/*
 * Runs the app from its launcher activity under Robolectric and prints the text and image
 * descriptions of the last screen it reaches. An AppListServer serves the app list from the stub
 * JSON file, and its URLs are set on the home and exit screens before they are created. Each
 * screen has its last permission request granted, and its main looper is then advanced in steps so
 * timers and background work can finish. Only activities of this package are followed, and the
 * loop ends once a screen starts no further one.
 */
package world.media.convert.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import appserver.AppListServer;

/**
 * Starts the app as a phone does, with the app-list stand-in server running on this machine, and
 * prints the screen that it reaches: mvn -q test -Dtest=AppStart (not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppListServer server = new AppListServer(0, new File("stubs/appserver/apps.json"));
        Application app = RuntimeEnvironment.getApplication();
        // Begins at the launcher intent; if the package has none, the intent is null and the loop
        // body never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            // The fields are set on the activity before setup() runs its lifecycle, so its
            // creation code already sees the local server's URLs.
            if (controller.get() instanceof Home_Activity) {
                ((Home_Activity) controller.get()).serverUrl = server.url("/front");
            } else if (controller.get() instanceof Activity_Exit) {
                ((Activity_Exit) controller.get()).exitUrl = server.url("/exit");
            }
            // setup() drives create, start, resume and visible, so the screen is fully shown
            // before its permissions and timers are handled.
            screen = controller.setup().get();
            System.out.println("Started " + screen.getClass().getSimpleName());
            // the user taps Allow
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            if (request != null) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                // every requested permission is reported as granted.
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            }
            // timers run, and tasks in the background get time to answer
            for (int i = 0; i < 60; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            }
            intent = shadowOf(app).getNextStartedActivity();
            // Intents with no component or with another package, such as store or browser links,
            // are skipped, so only the app's own screens are followed.
            while (intent != null && (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName()))) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Walks the view tree depth first and prints each shown TextView that has text and each shown
     * ImageView that has a content description; a hidden view stops the walk for its whole
     * subtree.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
