/*
 * Receives the completion callback of the mobile ads SDK initialization and ignores the reported
 * status.
 */
package obdalor.jlptv2listening;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
	@Override
	public final void onInitializationComplete(InitializationStatus initializationStatus) {
	}
}
