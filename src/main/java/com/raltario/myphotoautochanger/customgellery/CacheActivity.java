package com.raltario.myphotoautochanger.customgellery;

import android.app.Activity;

/** The Activity that the gallery picker extends. */
public class CacheActivity extends Activity {
}
