// Stand-in for the Mobile Ads SDK's banner base view: a plain text view showing the word "Ad";
// loadAd counts requests, pause/resume keep a flag.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BaseAdView extends TextView {
    /** Test hooks: ad requests sent to this view, and whether it is paused. */
    public int loadCount;
    public boolean paused;

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        loadCount++;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
