// Stand-in for the app store's in-app update service (its 1.x library is not served). It offers no
// update unless a test's own call to offerUpdate says otherwise, and a started flow is only
// recorded: nothing is downloaded or installed.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private static int availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    /** The update types of the flows started so far, in order. */
    public static final List<Integer> startedFlows = new ArrayList<>();

    /** For tests only: what the store answers from now on (an UpdateAvailability value). */
    public static void offerUpdate(int updateAvailability) {
        availability = updateAvailability;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(availability));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        startedFlows.add(updateType);
        return true;
    }
}
