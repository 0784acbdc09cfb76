// Stand-in for the Google Mobile Ads banner (not served on Maven Central):
// a plain View that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever filled: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
