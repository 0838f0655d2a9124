/*
 * Adapts a plain Context to the DialogHost interface. It exposes lifecycle binding and the
 * Activity only when the context provides them, and ignores dialog registration.
 */
package app.device.ids;

import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.LifecycleTransformer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class ContextDialogHost implements DialogHost {
    public final Context context;

    public ContextDialogHost(final Context context) {
        this.context = context;
    }

    @Override public <T> LifecycleTransformer<T> getStore() {
        // Returns null when the context is not a LifecycleProvider, so callers must cope with
        // having no lifecycle transformer.
        return (context instanceof LifecycleProvider) ? ((LifecycleProvider)context).bindToLifecycle() : null;
    }

    @Override public Context getContext() {
        return context;
    }

    @Override public Activity getActivity() {
        return context instanceof Activity ? (Activity)context : null;
    }

    @Override public void addDialog(final Dialog dialog) {
    }

    @Override public void removeDialog(final Dialog dialog) {
    }
}
