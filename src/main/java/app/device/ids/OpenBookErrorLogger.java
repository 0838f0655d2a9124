package app.device.ids;

import android.util.Log;

public final class OpenBookErrorLogger implements f.b.a.d.d_2 {
    public static final OpenBookErrorLogger INSTANCE = new OpenBookErrorLogger();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Log.e("OpenBookUtil", "openBook: " + th.getMessage(), th);
    }
}
