/*
 * Tests the splash screen's storage-permission flow and its timed move to the home screen. With
 * both permissions granted, home opens after 3 s but not by 2.9 s, the splash finishes, and the 10
 * s fallback starts nothing more; back followed by teardown before then stops any later start.
 * Without permissions the screen asks for both, and a denial either shows a rationale dialog whose
 * Yes asks again for what is still missing and whose No finishes the screen, or, when no rationale
 * should be shown, a toast pointing to the settings.
 */
package world.media.convert.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The order matters, because assertArrayEquals below compares it with the requested array.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void grantedPermissionsOpenHomeThreeSecondsAfterTheAdFails() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing 2900 ms and then 200 ms more brackets the 3 s delay: home is not started at
        // 2.9 s but is by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fixtures.started(Home_Activity.class);
        assertTrue(splash.isFinishing());
        // the 10 s fallback finds navigation done and starts nothing more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A null next intent means home was started only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backBeforeTheAdAnswersOpensNothingLater() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and then a full teardown; 11 s later both the 3 s and the 10 s timers have passed
        // without starting anything.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionsExplainOrPointToSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing was granted, so setup asks for both storage permissions.
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Both answers are denied; because a rationale should be shown for the write permission,
        // the dialog appears instead of the toast.
        splash.onRequestPermissionsResult(102, STORAGE, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission required for this app", shadowOf(dialog).getMessage());
        // Write is granted before Yes is pressed, so the new request asks only for read: only the
        // permissions still missing are requested again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertFalse(splash.isFinishing());

        splash.onRequestPermissionsResult(102, STORAGE, denied);
        // No, the negative button, finishes the splash screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Fixtures.idle();
        assertTrue(splash.isFinishing());

        // With no rationale to show, a denial produces the settings toast instead of a dialog.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        splash.onRequestPermissionsResult(102, STORAGE, denied);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        // This runs past the 10 s fallback, so a home start would appear in the loop below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // only the permission requests were started, never Home
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Permission request intents carry no component, so any intent that names Home, or
            // another activity, fails here.
            assertNull(intent.getComponent());
        }
    }
}
