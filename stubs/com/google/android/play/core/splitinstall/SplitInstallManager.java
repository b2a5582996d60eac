// Stand-in for Play Feature Delivery's SplitInstallManager. "commondata" is installed from the
// start. A module installs when "<module>.zip" is among the app's assets: the task succeeds with a
// session id, then the registered listeners hear DOWNLOADING (half of the zip's bytes) and
// INSTALLED, all posted on the main thread; a module without its zip fails the task. Installed
// modules and deferred uninstall requests are kept for the process (readable by tests).
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SplitInstallManager {
    /** Test hooks: the installed modules, and every list passed to deferredUninstall. */
    public static final Set<String> installedModules = new LinkedHashSet<>(Arrays.asList("commondata"));
    public static final List<List<String>> deferredUninstalls = new ArrayList<>();
    private static int lastSessionId;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SplitInstallStateUpdatedListener> listeners = new ArrayList<>();

    SplitInstallManager(Context context) {
        this.context = context;
    }

    /** Test hook: back to the first start (only commondata installed, nothing uninstalled). */
    public static void reset() {
        installedModules.clear();
        installedModules.add("commondata");
        deferredUninstalls.clear();
    }

    public Set<String> getInstalledModules() {
        return new LinkedHashSet<>(installedModules);
    }

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Task<Integer> startInstall(SplitInstallRequest request) {
        Task<Integer> task = new Task<>();
        int sessionId = ++lastSessionId;
        handler.post(() -> {
            long total = 0;
            for (String module : request.moduleNames) {
                try (InputStream in = context.getAssets().open(module + ".zip")) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        total += n;
                    }
                } catch (IOException e) {
                    task.setException(new Exception("Module " + module + " is not available", e));
                    return;
                }
            }
            task.setResult(sessionId);
            long bytes = total;
            handler.post(() -> report(new SplitInstallSessionState(SplitInstallSessionState.DOWNLOADING, bytes / 2, bytes)));
            handler.post(() -> {
                installedModules.addAll(request.moduleNames);
                report(new SplitInstallSessionState(SplitInstallSessionState.INSTALLED, bytes, bytes));
            });
        });
        return task;
    }

    private void report(SplitInstallSessionState state) {
        for (SplitInstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }

    public void deferredUninstall(List<String> moduleNames) {
        deferredUninstalls.add(new ArrayList<>(moduleNames));
    }

    /** Never needed here: no install asks for the user's confirmation. */
    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) {
        return false;
    }
}
