/*
 * Hosts a two-page ViewPager with two tab buttons and keeps the buttons' highlighted images in
 * step with the current page, whether it changes by tap or by swipe. onCreate loads a banner and
 * an interstitial, resets the shared AppConfig flags, and sets up the storage folder and the
 * pager. interstitialAd is static, so other classes can call showInterstitial; this requires that
 * loadAds has run at least once.
 */
package world.media.convert.video;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import world.media.convert.video.adapter.VideoPagerAdapter;
import world.media.convert.video.audiovideoHelper.AppUtils;
import world.media.convert.video.audiovideoHelper.PreferenceStore;
import world.media.convert.video.config.AppConfig;

public class Select_VideoActivity extends AppCompatActivity {
    ImageView customGalleryButton;
    ImageView convertedButton;
    ViewPager viewPager;
    PreferenceStore mediaHelper;
    TextView headerText;
    /**
     * Replaced on each onCreate, so the ad from the most recently created instance is the one
     * shown.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Shows the ad only if one has finished loading; otherwise the call does nothing.
     */
    public static void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void loadAds() {
        AdView adView = (AdView) this.findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_intrestial));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                reloadAd();
            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
    }

    public void initViews() {
        // The path is the external storage root plus "/_" plus the app name; for an app named X
        // this gives <root>/_X. The same path is built again below to create the folder.
        AppConfig.storagePath = Environment.getExternalStorageDirectory() + "/_" + new AppUtils(this).getAppName();
        customGalleryButton = (ImageView) findViewById(R.id.custom_gallery);
        convertedButton = (ImageView) findViewById(R.id.converted);

        // The listener reads viewPager, which is assigned further down; this works because clicks
        // arrive only after initViews returns.
        convertedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                convertedButton.setImageResource(R.drawable.converted_media_hower);
                customGalleryButton.setImageResource(R.drawable.phone_media);
            }
        });
        customGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                convertedButton.setImageResource(R.drawable.converted_media);
                customGalleryButton.setImageResource(R.drawable.phone_media_hower);
            }
        });
        // mkdir creates only the last path segment, and its result is not checked.
        File f = new File(Environment.getExternalStorageDirectory() + "/_" + new AppUtils(this).getAppName());
        if (!f.exists()) {
            f.mkdir();
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        VideoPagerAdapter adapter = new VideoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Swiping fires this listener too, so the button images match the page no matter how it
        // was changed.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 are handled; page 1 highlights the converted button and page
                // 0 highlights the gallery button.
                if (position == 1) {
                    convertedButton.setImageResource(R.drawable.converted_media_hower);
                    customGalleryButton.setImageResource(R.drawable.phone_media);
                }
                if (position == 0) {
                    convertedButton.setImageResource(R.drawable.converted_media);
                    customGalleryButton.setImageResource(R.drawable.phone_media_hower);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                           int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requests a new interstitial after one is closed, so the next showInterstitial call can find
     * a loaded ad.
     */
    protected void reloadAd() {
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * setContentView must come before loadAds, which looks up the banner view. The AppConfig
     * fields are shared state, and they are reset each time this screen is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_video_activity);
        loadAds();
        AppConfig.converting = false;
        mediaHelper = new PreferenceStore(this);
        headerText = (TextView) findViewById(R.id.headerMain);
        AppConfig.mediaType = 1;
        initViews();
    }

}
