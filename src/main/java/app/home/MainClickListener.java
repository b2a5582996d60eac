package app.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.billing.BillingManager;
import app.billing.SetupListener;
import com.android.billingclient.api.SkuDetails;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.screen.LicenseActivity;
import callback.ActivityCallback;
import viewmodel.BillingViewModel;

/**
 * One listener class serves every home-screen button. The action value picks the branch: 0
 * purchase, 1 rate, 2 share, 3 practise, 4 exam, 5 bookmark, 6 license, and anything else opens
 * the privacy page.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final TopFragment fragment;

    public MainClickListener(TopFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        boolean z = false;
        int i3 = this.action;
        // A purchase needs both an attached activity and SkuDetails. skuDetails stays null until
        // MainObserver sees a purchasable status, so earlier clicks do nothing.
        if (i3 == 0) {
            TopFragment fragment = this.fragment;
            int i4 = TopFragment.INITIAL_STATE;
            FragmentActivity activity = fragment.getActivity();
            SkuDetails skuDetails = fragment.skuDetails;
            if (activity == null) {
                return;
            }
            if (skuDetails == null) {
                return;
            }
            BillingViewModel billingViewModel = fragment.billingViewModel;
            if (billingViewModel != null) {
                BillingManager manager = billingViewModel.manager;
                androidx.media3.common.util.d purchaseTask = new androidx.media3.common.util.d(manager, 7, skuDetails, activity);
                // Runs the purchase at once if the billing client is connected; otherwise the task
                // goes to SetupListener while the connection starts.
                if (manager.connected) {
                    purchaseTask.run();
                } else {
                    manager.billingClient.startConnection(new SetupListener(manager, purchaseTask));
                }
            }
        } else if (i3 != 1) {
            if (i3 != 2) {
                if (i3 != 3) {
                    if (i3 != 4) {
                        if (i3 == 5) {
                            // listener is null when the host activity does not implement
                            // ActivityCallback; the click is then ignored.
                            ActivityCallback activityCallback = this.fragment.listener;
                            if (activityCallback != null) {
                                activityCallback.requestBookmark(view);
                            }
                        } else if (i3 == 6) {
                            TopFragment fragment2 = this.fragment;
                            int i5 = TopFragment.INITIAL_STATE;
                            FragmentActivity activity2 = fragment2.getActivity();
                            if (activity2 != null) {
                                fragment2.startActivity(new Intent(activity2, LicenseActivity.class));
                            }
                        } else {
                            TopFragment fragment3 = this.fragment;
                            int i6 = TopFragment.INITIAL_STATE;
                            // startActivity throws when no app handles the intent; the failure is
                            // ignored, as it is in the share and rate branches.
                            try {
                                fragment3.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.example/privacy.html")));
                            } catch (Exception unused) {
                            }
                        }
                    } else {
                        ActivityCallback activityCallback2 = this.fragment.listener;
                        if (activityCallback2 != null) {
                            activityCallback2.requestExam(view);
                        }
                    }
                } else {
                    ActivityCallback activityCallback3 = this.fragment.listener;
                    if (activityCallback3 != null) {
                        activityCallback3.requestPractise(view);
                    }
                }
            } else {
                TopFragment fragment4 = this.fragment;
                int i7 = TopFragment.INITIAL_STATE;
                FragmentActivity activity3 = fragment4.getActivity();
                if (activity3 == null) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // The shared text is the store page for this app's own package name.
                String str = "https://play.google.com/store/apps/details?id=" + activity3.getPackageName();
                intent.putExtra("android.intent.extra.SUBJECT", activity3.getString(R.string.app_name));
                intent.putExtra("android.intent.extra.TEXT", str);
                try {
                    activity3.startActivity(Intent.createChooser(intent, "Share Using"));
                } catch (Exception unused2) {
                }
            }
        } else {
            TopFragment fragment5 = this.fragment;
            int i8 = TopFragment.INITIAL_STATE;
            FragmentActivity activity4 = fragment5.getActivity();
            if (activity4 != null) {
                // Tries the store app link first. z records success, so the web page opens only
                // when that attempt throws.
                Uri parse = Uri.parse("market://details?id=" + activity4.getPackageName());
                Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                intent2.addFlags(1208483840);
                try {
                    activity4.startActivity(intent2);
                    z = true;
                } catch (Exception unused3) {
                }
                if (!z) {
                    try {
                        activity4.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + activity4.getPackageName())));
                    } catch (Exception unused4) {
                    }
                }
            }
        }
    }
}
