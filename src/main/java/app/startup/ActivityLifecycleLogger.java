/*
 * Application lifecycle callbacks that, for each of the seven activity events, build a string made
 * of the event name followed by the activity. The constructor takes the application but stores
 * nothing, so instances hold no state. One instance can therefore be registered once and serve
 * every activity.
 */
package app.startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixrovel.android.library.BookariApplication;

public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
    public ActivityLifecycleLogger(BookariApplication application) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Appending the activity puts its toString into the text, so the string identifies which
        // activity changed state.
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityCreated: ");
        sb.append(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityDestroyed: ");
        sb.append(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityPaused: ");
        sb.append(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityResumed: ");
        sb.append(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // The saved-state bundle is neither read nor written here.
        StringBuilder sb = new StringBuilder();
        sb.append("onActivitySaveInstanceState: ");
        sb.append(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityStarted: ");
        sb.append(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityStopped: ");
        sb.append(activity);
    }
}
