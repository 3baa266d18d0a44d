/*
 * Splash screen that gets storage permissions and then moves on to Home_Activity, possibly after
 * an interstitial. On Android M and later it requests any missing storage permissions first and
 * starts only after both are granted; on older versions it starts at once. loadAdAndStart begins
 * loading the ad and sets canNavigate. Whichever comes first then opens Home_Activity: the ad
 * being closed, 3 s after a load failure, or a 10 s timeout.
 */
package world.media.convert.video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    /**
     * Every navigation path checks and clears this before startActivity. Whichever callback or
     * timeout fires first opens Home_Activity, and the rest do nothing; leaving the splash clears
     * it too.
     */
    boolean canNavigate = false;

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showDialog(String msg, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", onClickListener)
                .create()
                .show();
    }

    private void loadAdAndStart() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_intrestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Set before either timer is posted, so every path below can navigate.
        canNavigate = true;
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            // show() is called only while navigation is still pending.
            @Override
            public void onAdLoaded() {
                // Once shown, navigation waits for onAdClosed, though the 10 s timer still checks
                // only canNavigate and can move on while the ad is on screen.
                if (interstitialAd.isLoaded() && canNavigate) {
                    interstitialAd.show();
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a load failure, it waits 3 s before opening Home_Activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (canNavigate) {
                            Intent mainIntent = new Intent(SplashActivity.this, Home_Activity.class);
                            canNavigate = false;
                            startActivity(mainIntent);
                            finish();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdClosed() {
                if (canNavigate) {
                    Intent mainIntent = new Intent(SplashActivity.this, Home_Activity.class);
                    canNavigate = false;
                    startActivity(mainIntent);
                    finish();
                }
            }
        });
        // Upper limit: if neither ad callback has navigated within 10 s, this opens Home_Activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canNavigate) {
                    Intent mainIntent = new Intent(SplashActivity.this, Home_Activity.class);
                    canNavigate = false;
                    startActivity(mainIntent);
                    finish();

                }
            }
        }, 10000);

    }

    /**
     * Returns true only if both storage permissions are already granted. Otherwise it requests
     * only the missing ones with code 102 and returns false; the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        int writeStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 102);
            return false;
        }

        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Below M, permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissions()) {
                loadAdAndStart();
            }
        } else {
            loadAdAndStart();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        canNavigate = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 102: {
                // Both start at 0, the value of PERMISSION_GRANTED, so a permission left out of
                // the request counts as granted. Example: if only WRITE was requested and then
                // granted, READ keeps its 0 and the app starts.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                // Empty results come from an interrupted request; nothing happens then, and the
                // splash stays without navigating.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0 && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
                        loadAdAndStart();
                        Toast.makeText(this, "Please wait App Start...", Toast.LENGTH_LONG).show();

                    } else {

                        // A rationale is available after a plain denial. OK asks again through
                        // checkPermissions, and Cancel finishes the activity.
                        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showDialog("Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            System.gc();
                                            finish();
                                            break;
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkPermissions();
                                            break;

                                    }
                                }
                            });
                        } else {
                            // With no rationale to show, the user gets only this toast, and the
                            // splash stays without navigating.
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                }
            }
        }

    }
}
