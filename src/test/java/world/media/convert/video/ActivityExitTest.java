/*
 * Drives the exit screen under Robolectric against a local app-list server. The exit helper sets
 * the screen's URL before setup so that creation sees it. The tests then check four things: the
 * grid's alternating card colours, the store link of a tapped app, the close and yes buttons, and
 * the alert shown when there is no network.
 */
package world.media.convert.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import appserver.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityExitTest {
    private Activity_Exit exit(String url) {
        Fixtures.runTasksAtOnce();
        ActivityController<Activity_Exit> controller = Robolectric.buildActivity(Activity_Exit.class);
        if (url != null) {
            // controller.get() returns the instance before any lifecycle call, so the field is set
            // before setup() runs onCreate. A null url leaves the screen's own value.
            controller.get().exitUrl = url;
        }
        Activity_Exit exit = controller.setup().get();
        Fixtures.idle();
        return exit;
    }

    @Test
    public void gridAlternatesColoursAndOpensTheTappedAppsStoreLink() throws Exception {
        AppListServer server = Fixtures.appServer("One", "Two");
        Activity_Exit exit = exit(server.url("/exit"));
        // The server is stopped before any assertion, so the list must already be loaded by the
        // time exit returns.
        server.stop();
        GridView grid = exit.findViewById(R.id.gridView_exit);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, grid);
        View second = adapter.getView(1, null, grid);
        // Position 0 is expected to use the yes colours and position 1 the no colours, including
        // the no text colour.
        int yes = exit.getResources().getColor(R.color.exit_yes_color);
        int no = exit.getResources().getColor(R.color.exit_no_color);
        assertEquals(yes, ((CardView) first.findViewById(R.id.exit_card_view1)).getCardBackgroundColor().getDefaultColor());
        assertEquals(no, ((CardView) second.findViewById(R.id.exit_card_view1)).getCardBackgroundColor().getDefaultColor());
        assertEquals(exit.getResources().getColor(R.color.exit_no_txt_color), ((TextView) second.findViewById(R.id.exit_page_appname)).getCurrentTextColor());

        String name = ((TextView) second.findViewById(R.id.exit_page_appname)).getText().toString();
        // Taps position 1 with id 1. The expected market link is built from the tapped app's name
        // plus ".pkg".
        grid.performItemClick(second, 1, 1);
        assertEquals("market://details?id=" + name + ".pkg", Fixtures.yesToTheStore(name));
    }

    @Test
    public void closeGoesHomeAndYesEndsTheApp() throws Exception {
        AppListServer server = Fixtures.appServer();
        Activity_Exit exit = exit(server.url("/exit"));
        server.stop();
        exit.findViewById(R.id.close).performClick();
        Fixtures.started(Home_Activity.class);
        assertTrue(exit.isFinishing());

        // checkPermission allows everything, so the test keeps running. checkExit turns
        // System.exit into a SecurityException carrying the status, which keeps the JVM alive and
        // shows that yes exits with 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SecurityException ended = assertThrows(SecurityException.class, () -> exit.findViewById(R.id.yes).performClick());
            assertEquals("exit 0", ended.getMessage());
        } finally {
            // The manager is removed in finally so that later tests can again exit and pass
            // permission checks normally.
            System.setSecurityManager(null);
        }
        // The kill of the app's own process is expected to have happened before the exit call
        // threw.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void offlineShowsTheAlert() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so exit(null) needs no server.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity_Exit exit = exit(null);
        assertEquals("Please Connect Internet !!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // When offline, the grid gets no adapter at all.
        assertNull(((GridView) exit.findViewById(R.id.gridView_exit)).getAdapter());
    }
}
