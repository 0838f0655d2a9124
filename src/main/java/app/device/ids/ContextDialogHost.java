package app.device.ids;

import a.z.a.b_2;
import a.z.a.c_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class ContextDialogHost implements DialogHost {
    public final Context context;

    public ContextDialogHost(final Context context) {
        this.context = context;
    }

    @Override public <T> c_2<T> getStore() {
        return (context instanceof b_2) ? ((b_2)context).a() : null;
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
