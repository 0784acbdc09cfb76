// Stand-in for the Google Mobile Ads request (not served on Maven Central).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
