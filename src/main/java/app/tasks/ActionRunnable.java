/*
 * Runs one of several unrelated deferred actions, chosen by an integer kind, on a single stored
 * target object. The constructor only records the target and the kind. Each call to run switches
 * on the kind, casts the target to the type that branch expects, and then acts on it. Branch 3
 * empties a device list and refreshes its views. Other branches hand the target to a helper, stop
 * a service, or start a refresh.
 */
package app.tasks;

import androidx.room.QueryInterceptorDatabase;
import app.util.StateStrings;
import com.applovin.exoplayer2.display.view.DisplayView;
import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity;
import com.connectsdk.service.webos.lgcast.common.connection.ConnectionManager;
import com.connectsdk.service.webos.lgcast.screenmirroring.service.MirroringService;
import com.inmobi.media.MediaJob;
import kotlin.jvm.internal.Intrinsics;
import screen.select.ui.DeviceAdapter;
import worker.RefreshWorker;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch run executes: values 0 to 6 each have their own case, and any other
     * value, negative ones included, falls to the default branch.
     */
    public final int kind;
    /**
     * Cast in run to the type the kind expects, so a target of the wrong type makes run throw
     * ClassCastException.
     */
    public final Object target;
    
    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                StateStrings.requireNull(this.target);
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 1:
                final QueryInterceptorDatabase database = (QueryInterceptorDatabase) this.target;
                Intrinsics.checkNotNullParameter(database, "this$0");
                database.getClass();
                throw null;
            case 2:
                DisplayView.runPosted((DisplayView) this.target);
                break;
            case 3:
                final PdTvScreenSelectActivity activity = (PdTvScreenSelectActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final DeviceAdapter adapter = activity.getAdapter();
                // The devices are cleared before notifyDataSetChanged, so the adapter redraws with
                // no rows. updateListVisibility runs last, so it sees the list already emptied.
                adapter.getDevices().clear();
                adapter.notifyDataSetChanged();
                activity.updateListVisibility();
                break;
            case 4:
                final ConnectionManager manager = (ConnectionManager) this.target;
                ConnectionManager.runScheduledTask(manager);
                break;
            case 5:
                final MirroringService service = (MirroringService) this.target;
                service.stopSelf();
                break;
            case 6:
                final RefreshWorker refreshWorker = (RefreshWorker) this.target;
                final Object lock = RefreshWorker.LOCK;
                refreshWorker.refresh(false);
                break;
            // Reached by every kind outside 0 to 6.
            default:
                final MediaJob job = (MediaJob) this.target;
                MediaJob.runJob(job);
                break;
        }
    }
}
