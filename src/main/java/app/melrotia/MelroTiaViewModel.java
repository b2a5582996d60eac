package app.melrotia;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.RefreshTask;

public final class MelroTiaViewModel extends ViewModel {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Status per mondai shu: 0 not downloaded, 1 ready, 2 downloading, 3 preparing, 4 waiting in the queue
    public final MutableLiveData<ArrayList<Integer>> statuses = new MutableLiveData<>();

    // Download progress in percent
    public final MutableLiveData<Long> progress = new MutableLiveData<>();

    public MelroTiaViewModel() {
        this.executor.execute(new RefreshTask(this, 7));
    }

    /**
     * Ignored until the list exists, or when position is out of range. The list is changed in place
     * and reposted. postValue works from any thread, and several posts made before delivery reach
     * observers as the last one.
     */
    public final void updateModuleStatus(int position, int status) {
        ArrayList<Integer> value = this.statuses.getValue();
        if (value == null || value.size() <= position) {
            return;
        }
        value.set(position, status);
        this.statuses.postValue(value);
    }

    @Override
    protected final void onCleared() {
        this.executor.shutdown();
    }
}
