/*
 * Runs the home screen: it binds views, activity-scoped view models, observers and click
 * listeners, and makes sure the common data files exist before they are used. On first use it asks
 * for storage read permission, then unpacks commondata.zip from the installed commondata module's
 * assets while a progress bar shows. The loading flag in LoadingViewModel drives the loading
 * screen through MainObserver, and the purchase status from BillingViewModel drives the remove-ads
 * controls. Each resume starts a billing task again, either at once or after the billing client
 * connects.
 */
package app.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.billing.BillingManager;
import app.billing.BillingTask;
import app.billing.SetupListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.App;
import obdalor.jlptv2listening.CommonDataFiles;
import obdalor.jlptv2listening.MondaiRepository;
import callback.ActivityCallback;
import viewmodel.BillingViewModel;
import app.unzip.AssetUnzipTask;

public class TopFragment extends Fragment {
    public static final int INITIAL_STATE = 0;
    /**
     * Set in onAttach only when the host implements ActivityCallback; otherwise it stays null and
     * the card taps do nothing.
     */
    public ActivityCallback listener;
    /**
     * Stays null until onViewCreated finds an activity; onResume and the purchase tap skip billing
     * while it is null.
     */
    public BillingViewModel billingViewModel;
    /**
     * Written by MainObserver when purchase state 0 arrives and read by the purchase tap.
     */
    public SkuDetails skuDetails;
    public MaterialButton removeAdsButton;
    public AppCompatTextView adsMessage;
    /**
     * Obtained through the activity, so fragments of the same activity share one instance.
     */
    public LoadingViewModel loadingModel;
    public ProgressBar progressBar;
    public View loadingScreen;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback) {
            this.listener = (ActivityCallback)context;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Passing false leaves it to the fragment framework to attach the view.
        return layoutInflater.inflate(R.layout.fragment_top, viewGroup, false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = true;
        int i = 0;
        // A result other than PERMISSION_GRANTED blocks the install. An empty permissions
        // array counts as all granted.
        while (true) {
            if (i >= permissions.length) {
                break;
            }
            allGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!allGranted) break;
            ++i;
        }
        // 1002 is the code used for the storage request in onViewCreated; results with other codes
        // are ignored. Example: results GRANTED, DENIED stop at index 1 with allGranted false, so
        // nothing is installed.
        if (allGranted && requestCode == 1002) {
            this.installCommonData();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.billingViewModel != null) {
            BillingManager manager = this.billingViewModel.manager;
            // Same pattern as the purchase tap: run now if connected, else hand the task to the
            // connection listener.
            BillingTask task = new BillingTask(manager, 1);
            if (manager.connected) {
                task.run();
            } else {
                manager.billingClient.startConnection(new SetupListener(manager, task));
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // These views are assigned before the observers are registered, because MainObserver and
        // the unzip callbacks write to them.
        this.loadingScreen = view.findViewById(R.id.loadingScreen);
        this.progressBar = view.findViewById(R.id.firstTimeExtractingProgressBar);
        this.adsMessage = view.findViewById(R.id.ads_message);
        this.removeAdsButton = view.findViewById(R.id.remove_ads_btn);
        final FragmentActivity activity = this.getActivity();
        if (activity != null) {
            this.billingViewModel = new ViewModelProvider(activity).get(BillingViewModel.class);
            this.loadingModel = new ViewModelProvider(activity).get(LoadingViewModel.class);
            // Registering against the view lifecycle stops the observers when the view is
            // destroyed, even if the fragment lives on.
            this.billingViewModel.status.observe(this.getViewLifecycleOwner(), new MainObserver(this, 0));
            this.loadingModel.loading.observe(this.getViewLifecycleOwner(), new MainObserver(this, 1));
        }
        // Common data counts as installed only when every listed file is present in the files dir
        MondaiRepository repository = MondaiRepository.INSTANCE;
        Iterator<String> iterator = CommonDataFiles.names.iterator();
        boolean isCommonDataInstalled = true;
        while (iterator.hasNext()) {
            String name = iterator.next();
            File file = new File(repository.context.getFilesDir(), name);
            // A directory with a listed name does not count as installed. An empty name list
            // counts as installed.
            if (!file.exists() || !file.isFile()) {
                isCommonDataInstalled = false;
                break;
            }
        }
        if (!isCommonDataInstalled) {
            if (ContextCompat.checkSelfPermission(App.instance, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (this.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // The toast appears only when the system says a rationale should be shown; the
                    // request follows either way.
                    Toast.makeText(App.instance, R.string.error_message_should_grant_external, Toast.LENGTH_LONG).show();
                }
                // The answer arrives in onRequestPermissionsResult with code 1002, which calls
                // installCommonData only if the permission was granted.
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
            } else {
                this.installCommonData();
            }
        } else {
            // The data is already present, so clearing the flag lets MainObserver hide the loading
            // screen.
            this.loadingModel.loading.postValue(Boolean.FALSE);
        }
        // The action codes passed here select the branches in MainClickListener.
        this.removeAdsButton.setOnClickListener(new MainClickListener(this, 0));
        view.findViewById(R.id.rate_button).setOnClickListener(new MainClickListener(this, 1));
        view.findViewById(R.id.share_button).setOnClickListener(new MainClickListener(this, 2));
        MaterialCardView practiseCard = view.findViewById(R.id.cardPractise);
        MaterialCardView examCard = view.findViewById(R.id.cardExam);
        MaterialCardView bookmarkCard = view.findViewById(R.id.cardBookmark);
        practiseCard.setOnClickListener(new MainClickListener(this, 3));
        examCard.setOnClickListener(new MainClickListener(this, 4));
        bookmarkCard.setOnClickListener(new MainClickListener(this, 5));
        view.findViewById(R.id.btnLicense).setOnClickListener(new MainClickListener(this, 6));
        view.findViewById(R.id.btnPrivacy).setOnClickListener(new MainClickListener(this, 7));
        Picasso.get().load(2131230942).into((AppCompatImageView) view.findViewById(R.id.imgExam));
        Picasso.get().load(2131230943).into((AppCompatImageView) view.findViewById(R.id.imgPractise));
    }

    /**
     * Returns without changing the loading flag when the fragment is detached or the commondata
     * module is not installed. Otherwise it sets the flag to true and unpacks the zip with
     * AssetUnzipTask. If opening the package context or the zip throws, the stack trace is printed
     * and the flag stays true.
     */
    public final void installCommonData() {
        final Context context = this.getActivity();
        if (context == null) {
            return;
        }
        if (!SplitInstallManagerFactory.create(context).getInstalledModules().contains("commondata")) {
            return;
        }
        this.loadingModel.loading.postValue(Boolean.TRUE);
        try {
            // Assets are read through a new package context created for this app's own package,
            // not through the current context's assets.
            final AssetManager assetManager = context.createPackageContext(context.getPackageName(), 0).getAssets();
            assetManager.list(".");
            InputStream stream = assetManager.open("commondata.zip");
            new AssetUnzipTask(new AssetUnzipTask.Listener() {
                @Override
                public final void onComplete() {
                    // Hides the loading screen directly and also posts false, so MainObserver
                    // hides it again when the value is delivered.
                    TopFragment.this.loadingScreen.setVisibility(View.GONE);
                    TopFragment.this.loadingModel.loading.postValue(Boolean.FALSE);
                }

                @Override
                public final void onProgress(int n) {
                    // Progress is scaled to the number of listed files; with 10 names and n = 3
                    // the bar shows 3 of 10.
                    TopFragment.this.progressBar.setMax(CommonDataFiles.names.size());
                    TopFragment.this.progressBar.setProgress(n);
                }
            }, stream).execute();
        }
        catch (PackageManager.NameNotFoundException | IOException ex) {
            ex.printStackTrace();
        }
    }
}
