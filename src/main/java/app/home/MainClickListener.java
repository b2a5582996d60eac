/*
 * Handles every tap on the home screen with one listener class, picking the behaviour from the
 * action code fixed at construction. TopFragment creates one instance per button or card and
 * passes itself, so each branch reads that fragment's activity, listener, billing view model and
 * SKU details at tap time rather than at setup. The purchase branch needs SKU details that
 * MainObserver stores on the fragment, so it does nothing until a price has arrived. Outward
 * intents to the store, share sheet and privacy page swallow any exception.
 */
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

public final class MainClickListener implements View.OnClickListener {
    /**
     * Action codes: 0 purchase, 1 rate in store, 2 share, 3 practise, 4 exam, 5 bookmark, 6
     * license screen; any other value opens the privacy page.
     */
    public final int action;
    public final TopFragment fragment;

    public MainClickListener(TopFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only the rate branch uses this flag.
        boolean opened = false;
        if (this.action == 0) {
            TopFragment fragment = this.fragment;
            int i4 = TopFragment.INITIAL_STATE;
            FragmentActivity activity = fragment.getActivity();
            SkuDetails skuDetails = fragment.skuDetails;
            // A purchase needs both an attached activity and SKU details; a tap before
            // MainObserver has stored details does nothing.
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
                // If the billing client is already connected the task runs at once; otherwise a
                // connection is started and the task is handed to the SetupListener given to
                // startConnection.
                if (manager.connected) {
                    purchaseTask.run();
                } else {
                    manager.billingClient.startConnection(new SetupListener(manager, purchaseTask));
                }
            }
        } else if (this.action != 1) {
            if (this.action != 2) {
                if (this.action != 3) {
                    if (this.action != 4) {
                        if (this.action == 5) {
                            // listener is null when the host activity does not implement
                            // ActivityCallback, so the tap is ignored.
                            ActivityCallback activityCallback = this.fragment.listener;
                            if (activityCallback != null) {
                                activityCallback.requestBookmark(view);
                            }
                        } else if (this.action == 6) {
                            FragmentActivity activity = this.fragment.getActivity();
                            if (activity != null) {
                                this.fragment.startActivity(new Intent(activity, LicenseActivity.class));
                            }
                        } else {
                            // A device with no app to view the link throws, and that exception is
                            // swallowed.
                            try {
                                this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy.html")));
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        ActivityCallback activityCallback = this.fragment.listener;
                        if (activityCallback != null) {
                            activityCallback.requestExam(view);
                        }
                    }
                } else {
                    ActivityCallback activityCallback = this.fragment.listener;
                    if (activityCallback != null) {
                        activityCallback.requestPractise(view);
                    }
                }
            } else {
                FragmentActivity activity = this.fragment.getActivity();
                if (activity == null) {
                    return;
                }
                // Shares a plain-text store link, with the app name as subject, through a system
                // chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // For a package named a.b the text becomes the store details URL ending in id=a.b.
                String storeLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, storeLink);
                try {
                    activity.startActivity(Intent.createChooser(intent, "Share Using"));
                } catch (Exception ignored) {
                }
            }
        } else {
            FragmentActivity activity = this.fragment.getActivity();
            if (activity != null) {
                // Tries the store app link first. opened records success, so the web page opens
                // only when that attempt throws.
                Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a task of its own.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(marketIntent);
                    opened = true;
                } catch (Exception ignored) {
                }
                if (!opened) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
