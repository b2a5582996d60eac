// Stand-in for Play Feature Delivery's SplitCompat: the modules' zips are packaged among the app's
// own assets, so a context sees them without installing anything.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public final class SplitCompat {
    private SplitCompat() {
    }

    public static boolean install(Context context) {
        return true;
    }
}
