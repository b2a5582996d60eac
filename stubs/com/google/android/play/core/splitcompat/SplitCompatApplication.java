// Stand-in for Play Feature Delivery's SplitCompatApplication: a plain Application (see SplitCompat).
package com.google.android.play.core.splitcompat;

import android.app.Application;

public class SplitCompatApplication extends Application {
}
