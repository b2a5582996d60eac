// Stand-in for Play Feature Delivery's install state listener; the state is a SplitInstallSessionState.
package com.google.android.play.core.splitinstall;

public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(Object state);
}
