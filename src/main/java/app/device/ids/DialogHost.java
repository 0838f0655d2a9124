package app.device.ids;

import a.z.a.c_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public interface DialogHost {

    /**
     * Returns the host's {@link c_2} instance, or null if it has none
     */
    <T> c_2<T> getStore();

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
