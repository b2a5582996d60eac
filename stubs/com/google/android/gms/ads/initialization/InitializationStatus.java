// Stand-in for the Mobile Ads SDK's initialisation status (nothing to report here).
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
