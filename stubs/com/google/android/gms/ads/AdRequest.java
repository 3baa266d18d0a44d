// Stand-in for the ad service's AdRequest: there is no ad network here. See README.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
