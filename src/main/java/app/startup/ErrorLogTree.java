package app.startup;

import android.util.Log;

import androidx.annotation.NonNull;

import p.a.a_2;

public class ErrorLogTree extends a_2.b_2 {
    @Override
    public void g(int priority, String tag, @NonNull String message, Throwable throwable) {
        if (priority != 2 && priority != 3 && throwable != null) {
            if (priority == 6) {
                Log.e(tag, message, throwable);
            } else if (priority == 5) {
                Log.w(tag, message, throwable);
            }
        }
    }
}
