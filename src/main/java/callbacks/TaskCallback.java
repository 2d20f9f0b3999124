/*
 * The callback binder of the IPC service's calls.
 */
package callbacks;

import remote.RemoteCallback;
import tasks.TaskSource;

public class TaskCallback extends RemoteCallback {
    public TaskCallback(TaskSource source) {
        super(source, 1);
    }
}
