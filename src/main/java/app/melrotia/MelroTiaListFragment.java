/*
 * Shows the mondai shu list and installs each row's on-demand module one at a time. Download
 * clicks push positions onto downloadQueue. startNextInstall polls one when busy is false and
 * either requests the module through SplitInstallManager or goes straight to loadModuleAssets when
 * it is already installed; DownloadStateListener follows the session. loadModuleAssets opens the
 * module's zip asset and unpacks it with AssetUnzipTask. Its error path resets the row to 0,
 * clears busy and pendingRequest and starts the next install. Row states live in the
 * activity-scoped MelroTiaViewModel and reach the adapter through MelroTiaObserver.
 */
package app.melrotia;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;

import java.io.InputStream;
import java.util.ArrayDeque;

import callback.ActivityCallback;
import app.base.BaseFragment;
import app.listener.RowClickListener;

import app.unzip.AssetUnzipTask;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.App;
import obdalor.jlptv2listening.MondaiRepository;

public class MelroTiaListFragment extends BaseFragment {
    public static final int defaultPosition = 0;
    public MelroTiaAdapter adapter;
    public ActivityCallback host;
    public SplitInstallManager splitInstallManager;
    public MelroTiaViewModel viewModel;
    public final RowClickListener rowClickListener = new RowClickListener(this, 3);
    public final FragmentItemListener summaryListener = new FragmentItemListener(this);
    /**
     * The request whose session DownloadStateListener follows; while it is null, session updates
     * are ignored.
     */
    public DownloadRequest pendingRequest = null;
    public final DownloadStateListener installListener = new DownloadStateListener(this);
    public final ArrayDeque<Integer> downloadQueue = new ArrayDeque<>();
    public final FragmentItemListener downloadListener = new FragmentItemListener(this);
    /**
     * While true, startNextInstall returns at once, which keeps installs strictly one at a time.
     */
    public boolean busy = false;

    public static final class DownloadRequest {
        public String moduleName;
        public int position;

        public DownloadRequest(String str, int i) {
            this.moduleName = str;
            this.position = i;
        }
    }

    @Override
    public final String getTitle() {
        // getContext() is null before attach and after detach, hence the empty title.
        return getContext() != null ? getContext().getString(R.string.app_name) : "";
    }

    public final void loadModuleAssets(int position, String moduleName) {
        Context activity = getActivity();
        // Without an activity this returns without touching busy or pendingRequest.
        if (activity == null) {
            return;
        }
        try {
            // The new package context is passed through SplitCompat.install so that assets from a
            // just-installed split can be opened without restarting the app.
            Context packageContext = activity.createPackageContext(activity.getPackageName(), 0);
            SplitCompat.install(packageContext);
            // The asset is named after the module, for example "e123405.zip"; a missing asset
            // throws and takes the catch path.
            InputStream stream = packageContext.getAssets().open(moduleName + ".zip");
            this.viewModel.updateModuleStatus(position, 3);
            // Unpacking runs asynchronously, and ModuleUnzipListener receives the outcome for this
            // position and module.
            new AssetUnzipTask(new ModuleUnzipListener(this, position, moduleName), stream).execute();
        } catch (Exception e) {
            // Any failure here resets the row to 0, frees the slot and moves on to the next queued
            // position, as DownloadStateListener does for a failed session.
            e.printStackTrace();
            Toast.makeText(App.instance, "Error " + e, Toast.LENGTH_SHORT).show();
            this.viewModel.updateModuleStatus(position, 0);
            this.busy = false;
            this.pendingRequest = null;
            startNextInstall();
        }
    }

    public final void startNextInstall() {
        // A single-slot gate: it returns while an install is running or when the queue is empty.
        if (this.busy || this.downloadQueue.size() <= 0) {
            return;
        }
        Integer next = this.downloadQueue.poll();
        if (next == null) {
            return;
        }
        // busy is set before any request starts, so a download click arriving meanwhile only
        // queues its position.
        this.busy = true;
        int position = next;
        // Module name: "e" followed by the digits of the mondai shu name
        String name = MondaiRepository.INSTANCE.mondaiShus.get(position).getName();
        // Only the digits are kept. For example, a name "Set 12-345" gives "e12345", which has six
        // characters and so becomes "e1234" + "0" + "5" = "e123405". A name without digits gives
        // "e".
        String moduleName = "e" + name.replaceAll("[^0-9]+", "");
        if (moduleName.length() == 6) {
            // a 0 is inserted before the last character of six-character names
            moduleName = moduleName.substring(0, 5) + "0" + moduleName.charAt(5);
        }
        // Modules that are already installed skip the Play request and go straight to asset
        // loading.
        if (!this.splitInstallManager.getInstalledModules().contains(moduleName)) {
            SplitInstallRequest request = SplitInstallRequest.newBuilder().addModule(moduleName).build();
            // Status 2 comes first so the row shows a percentage; the task listeners handle
            // whether the request started, and DownloadStateListener handles the session updates.
            this.viewModel.updateModuleStatus(position, 2);
            this.splitInstallManager.startInstall(request).addOnSuccessListener(new InstallSuccessListener(this, position, 3, moduleName)).addOnFailureListener(new InstallFailureListener(this, position, 3));
        } else {
            // Status 3 shows "Preparing..." while the zip is opened and unpacked.
            this.viewModel.updateModuleStatus(position, 3);
            loadModuleAssets(position, moduleName);
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // host stays null when the activity does not implement ActivityCallback;
        // FragmentItemListener checks for null before using it.
        if (context instanceof ActivityCallback) {
            this.host = (ActivityCallback) context;
        }
        // Scoped to the activity, so the statuses outlive this fragment's view and are shared with
        // other fragments of the same activity.
        this.viewModel = new ViewModelProvider(requireActivity()).get(MelroTiaViewModel.class);
        this.splitInstallManager = SplitInstallManagerFactory.create(requireActivity());
        // Registered here and unregistered in onDetach, so session updates reach this fragment
        // only while it is attached.
        this.splitInstallManager.registerListener(this.installListener);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_all_mondai_shu, viewGroup, false);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> this.host.goBack());
        RecyclerView recyclerView = view.findViewById(R.id.melroTiaRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewGroup.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        // Passing both fragment listeners makes every row show its summary link and download
        // controls.
        MelroTiaAdapter melroTiaAdapter = new MelroTiaAdapter(this.rowClickListener, this.summaryListener, this.downloadListener);
        this.adapter = melroTiaAdapter;
        recyclerView.setAdapter(melroTiaAdapter);
        // These observers follow the view's lifecycle, so each view's observers go with it.
        this.viewModel.statuses.observe(getViewLifecycleOwner(), new MelroTiaObserver(this, 0));
        this.viewModel.progress.observe(getViewLifecycleOwner(), new MelroTiaObserver(this, 1));
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Matches the registerListener call in onAttach; host is cleared so later clicks no longer
        // reach the detached activity.
        this.splitInstallManager.unregisterListener(this.installListener);
        this.host = null;
    }
}
