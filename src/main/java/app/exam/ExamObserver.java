/*
 * Reacts to LiveData-style emissions, using mode to pick a target fragment and how to read the
 * value. For the two purchase-status modes, states 0 and 2 make sure one banner exists in the
 * fragment's wrapper, then show it, load it and resume it. Any other state pauses it, hides it,
 * empties the wrapper and drops the reference. Because of this, the next 0 or 2 inflates a fresh
 * banner. The selection mode copies the emitted list into the adapter's selection and redraws
 * every row.
 */
package app.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.util.ArrayList;

import purchase.PurchaseStatus;
import explain.QuestionFragment;
import melrotia.list.AllMelroTiaFragment;
import obdalor.jlptn3listening.R;
import app.melrotia.MelroTiaAdapter;

/**
 * Observer shared by three fragments. Mode 0 takes a PurchaseStatus for ExamFragment, 1 takes
 * selection states for AllMelroTiaFragment, and any other mode takes a PurchaseStatus for
 * QuestionFragment. Pairing a mode with the wrong fragment or value throws ClassCastException.
 */
public final class ExamObserver implements Observer {

    public final int mode;
    public final Fragment fragment;

    public ExamObserver(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object p1) {
        switch (mode) {
            case 0: {
                ExamFragment e = (ExamFragment) fragment;
                PurchaseStatus status = (PurchaseStatus) p1;
                // Only states 0 and 2 lead to ads being shown; every other value takes the
                // teardown branch.
                int code = status.state;

                if (code == 0 || code == 2) {
                    // Inflating only when no view is held keeps one AdView in the wrapper across
                    // repeated 0 or 2 emissions.
                    if (e.adView == null) {
                        Context context = fragment.getContext();

                        // With no context the view stays null, so the show and load block below is
                        // skipped for this emission.
                        if (context != null) {
                            // Passing false for attachToRoot takes layout params from the wrapper
                            // while leaving the single attach to addView.
                            AdView v = (AdView) LayoutInflater.from(context).inflate(R.layout.layout_ads_view, e.adViewWrapper,false);
                            e.adView = v;
                            e.adViewWrapper.addView(v);
                        }
                    }

                    if (e.adView != null) {
                        e.adView.setVisibility(View.VISIBLE);
                        if (e.adView != null) {
                            // Each 0 or 2 emission issues a new request even when the view already
                            // exists; two state-0 emissions in a row load twice on the same view.
                            AdRequest.Builder b = new AdRequest.Builder();
                            e.adView.loadAd(b.build());
                            e.adView.resume();
                        }
                    }
                } else {
                    // The banner is paused before it is hidden and detached, so it is not left
                    // running while out of the layout.
                    BaseAdView view = e.adView;

                    if (view != null) {
                        view.pause();
                    }

                    view = e.adView;

                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    // This clears every child of the wrapper, not just the ad view.
                    e.adViewWrapper.removeAllViews();
                    // Setting the field to null makes the null check above inflate a new banner
                    // the next time ads are allowed.
                    e.adView = null;
                }
                break;
            }
            case 1: {
                AllMelroTiaFragment f = (AllMelroTiaFragment) fragment;
                // The raw ArrayList cast leaves the element types unchecked at this point.
                ArrayList states = (ArrayList) p1;
                MelroTiaAdapter a = f.adapter;
                // Clearing before addAll makes the emitted list replace the old selection instead
                // of adding to it.
                a.selectedStatuses.clear();
                a.selectedStatuses.addAll(states);
                // Every row is rebound because no per-row change is worked out.
                a.notifyDataSetChanged();
                break;
            }
            default: {
                // This repeats the mode-0 logic, but with QuestionFragment's adView and adWrapper
                // fields.
                QuestionFragment q = (QuestionFragment) fragment;
                PurchaseStatus status = (PurchaseStatus) p1;
                int code = status.state;

                if (code == 0 || code == 2) {
                    if (q.adView == null) {
                        Context context = fragment.getContext();

                        if (context != null) {
                            AdView v = (AdView) LayoutInflater.from(context).inflate(R.layout.layout_ads_view, q.adWrapper,false);
                            q.adView = v;
                            q.adWrapper.addView(v);
                        }
                    }

                    if (q.adView != null) {
                        q.adView.setVisibility(View.VISIBLE);
                        if (q.adView != null) {
                            AdRequest.Builder b = new AdRequest.Builder();
                            q.adView.loadAd(b.build());
                            q.adView.resume();
                        }
                    }
                } else {
                    BaseAdView view = q.adView;

                    if (view != null) {
                        view.pause();
                    }

                    view = q.adView;

                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    q.adWrapper.removeAllViews();
                    q.adView = null;
                }
            }
        }
    }
}
