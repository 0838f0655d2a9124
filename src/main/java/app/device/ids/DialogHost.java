package app.device.ids;

import com.trello.rxlifecycle4.LifecycleTransformer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public interface DialogHost {

    /**
     * Returns the host's {@link LifecycleTransformer} instance, or null if it has none
     */
    <T> LifecycleTransformer<T> getStore();

    /**
     * Returns context
     *
     * @return context
     */
    Context getContext();

    /**
     * Returns the activity, or null if the host is not one
     */
    Activity getActivity();

    void addDialog(Dialog dialog);

    void removeDialog(Dialog dialog);
}
