/*
 * Checks the policy screen: with a network it loads the fixed policy address into its WebView,
 * fitted to the screen width and zoomable, and back finishes it; offline it shows a connection
 * toast, loads nothing, and back still finishes it.
 */
package world.media.convert.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {
    @Test
    public void loadsThePolicyPageFittedAndZoomableAndBackFinishesWithoutAnAd() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        WebView webView = policy.findViewById(R.id.webView);
        assertEquals("http://www.media-publisher.example/MediaApps/PolicyPage/app_privacy.html", shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        // Wide viewport with overview mode fits the page to the screen width; the zoom settings
        // allow pinch zoom.
        assertTrue(settings.getUseWideViewPort() && settings.getLoadWithOverviewMode());
        assertTrue(settings.supportZoom() && settings.getBuiltInZoomControls());
        // Messages queued during setup run before back is pressed.
        Fixtures.idle();
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void offlineShowsTheToastAndLoadsNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the screen treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals("Please Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
        // A null last URL shows that loadUrl was never called.
        assertNull(shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }
}
