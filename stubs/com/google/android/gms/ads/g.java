// Stand-in for the ad service's interstitial ad. There is no ad network here: every load fails,
// reported to the listener's a(int) on the main thread, and no ad is ever loaded. See README.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {
    /** The error code of a load that found no ad. */
    private static final int ERROR_CODE_NO_FILL = 3;
    private a_2 listener;

    public g(Context context) {
    }

    /** Takes the ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: the listener set by the time the main thread runs is told the load failed. */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad; there never is one. */
    public void b() {
    }
}
