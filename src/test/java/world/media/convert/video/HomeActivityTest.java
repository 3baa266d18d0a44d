/*
 * Tests the home screen against a local app-list server whose data holds this app as "Self" plus
 * the apps One and Two. Background tasks run on the calling thread, and each screen gets the
 * server URL before setup and is then idled, so the fetched list is already on screen. The tests
 * check that the strip leaves this app out and that a tapped app leads to its store link, that a
 * stopped server or a missing network hides the strip, and that the buttons open the picker, the
 * policy page and the rating link, which falls back to the web page, and that back opens the exit
 * screen.
 */
package world.media.convert.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashSet;
import java.util.Set;

import appserver.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * A new server per test, stopped in tearDown; the offline test replaces it, so tearDown then
     * stops the replacement.
     */
    private AppListServer server;

    @Before
    public void setUp() throws Exception {
        Fixtures.runTasksAtOnce();
        server = Fixtures.appServer("One", "Two");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * serverUrl is set on the controller's unstarted activity so the fetch that setup() starts
     * uses the local server; idling afterwards lets the posted result reach the views.
     */
    private Home_Activity home(String url) {
        ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class);
        controller.get().serverUrl = url;
        Home_Activity home = controller.setup().get();
        Fixtures.idle();
        return home;
    }

    @Test
    public void showsTheServersAppsButItselfAndOpensTheTappedOnesStoreLink() {
        Home_Activity home = home(server.url("/front"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.front_page_link).getVisibility());
        ViewGroup strip = home.findViewById(R.id.front_page_horizontallistView);
        // Measuring at 1000 px wide and laying out lets the strip create and place its children;
        // the tap below needs their bounds.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        strip.layout(0, 0, 1000, strip.getMeasuredHeight());
        // The data has three apps, and the entry with this package is left out, so two remain.
        assertEquals(2, strip.getChildCount());
        Set<String> names = new HashSet<>();
        // The names are compared as a set, so the order in the strip is not checked.
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) strip.getChildAt(i).findViewById(R.id.front_page_appname)).getText().toString());
        }
        assertEquals(Set.of("One", "Two"), names);

        View second = strip.getChildAt(1);
        // The name is read before the tap, because the store dialog asks about that name and the
        // link ends in that name plus ".pkg", for example Two.pkg.
        String name = ((TextView) second.findViewById(R.id.front_page_appname)).getText().toString();
        Fixtures.tap(strip, second);
        assertEquals("market://details?id=" + name + ".pkg", Fixtures.yesToTheStore(name));
    }

    @Test
    public void offlineOrAFailedFetchShowsNoStrip() throws Exception {
        String url = server.url("/front");
        // With the server stopped the fetch fails, and the strip's link stays GONE.
        server.stop();
        assertEquals(View.GONE, home(url).findViewById(R.id.front_page_link).getVisibility());

        // A working server, so only the missing network explains the GONE below.
        server = Fixtures.appServer("One");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the screen is told there is no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.GONE, home(server.url("/front")).findViewById(R.id.front_page_link).getVisibility());
    }

    @Test
    public void buttonsOpenThePickerTheStorePolicyAndExit() throws Exception {
        Home_Activity home = home(server.url("/front"));
        home.findViewById(R.id.img_callsearch).performClick();
        Fixtures.started(Select_VideoActivity.class);
        home.findViewById(R.id.try_policy).performClick();
        Fixtures.started(PolicyActivity.class);

        home.findViewById(R.id.rate).performClick();
        // The first rating tap resolves the market: link for this package.
        assertEquals("market://details?id=world.media.convert.video", shadowOf(home).getNextStartedActivity().getDataString());
        // with no app for market: links, the web page opens
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("a.browser", "a.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        // With activity checks on, startActivity throws when nothing handles the intent; only the
        // http browser is registered, so the market: link fails and the web address opens instead.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=world.media.convert.video", shadowOf(home).getNextStartedActivity().getDataString());

        // Back starts the exit screen and finishes home.
        home.onBackPressed();
        Fixtures.started(Activity_Exit.class);
        assertTrue(home.isFinishing());
    }
}
