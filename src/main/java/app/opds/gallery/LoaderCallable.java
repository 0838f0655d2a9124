package app.opds.gallery;

import app.opds.model.OpdsFeed2;

import com.ixrovel.android.opds.utils.OpdsLoaderTask;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;

public final class LoaderCallable implements f.b.a.d.g_2 {
    public final OpdsLoaderTask task;

    public LoaderCallable(OpdsLoaderTask opdsLoaderTask) {
        this.task = opdsLoaderTask;
    }

    @Override
    public final Object get() {
        OpdsLoaderTask opdsLoaderTask = this.task;
        Objects.requireNonNull(opdsLoaderTask);
        try {
            OpdsFeed2 feed = opdsLoaderTask.load();
            if (feed == null) {
                return f.b.a.e.e.b.e_2.b;
            }
            return new f.b.a.e.e.b.m_2<>(feed);
        } catch (Exception e) {
            Functions.e_2 errorSupplier = new Functions.e_2<>(e);
            return new f.b.a.e.e.b.f_2<>(errorSupplier);
        }
    }
}
