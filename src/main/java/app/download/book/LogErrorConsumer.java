package app.download.book;

import android.util.Log;

public final class LogErrorConsumer implements f.b.a.d.d_2 {
    public static final LogErrorConsumer INSTANCE = new LogErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Log.e("DownloadBookTask", "" + th.getMessage(), th);
    }
}
