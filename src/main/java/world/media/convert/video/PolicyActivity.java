/*
 * Shows a policy page in a WebView when a network is available. It also loads an interstitial that
 * is shown on back press; closing the ad finishes the activity. When offline, it shows a toast and
 * creates neither the web view setup nor the ad.
 */
package world.media.convert.video;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PolicyActivity extends Activity {
    protected WebView webView;
    private InterstitialAd interstitialAd;

    private void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_intrestial));
        // onAdClosed finishes the activity. When onBackPressed calls show(), closing is left to
        // this callback.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdClosed() {
                finish();

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * True only when an active network exists and reports connecting-or-connected, available and
     * connected; with no active network it returns false before any method is called on null.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return (networkInfo != null
                && networkInfo.isConnectedOrConnecting()
                && manager.getActiveNetworkInfo().isAvailable()
                && manager.getActiveNetworkInfo().isConnected());

    }

    @Override
    public void onBackPressed() {
        // no ad exists when the page was opened offline
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.policy_activity);
        // Offline, webView and interstitialAd stay null; onBackPressed checks the ad for that
        // case.
        if (isNetworkAvailable()) {
            initAds();
            webView = (WebView) findViewById(R.id.webView);
            // A plain WebViewClient keeps followed links inside this WebView.
            webView.setWebViewClient(new WebViewClient());

            // Wide viewport together with overview mode makes the page fit the screen width at
            // first, and zoom lets the user enlarge it.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);

            refreshWebView(webView);
        } else {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ignores its argument and loads the fixed policy URL into webView, so it must run only after
     * webView is assigned.
     */
    public void refreshWebView(View view) {
        webView.loadUrl("http://www.media-publisher.example/MediaApps/PolicyPage/app_privacy.html");

    }

}
