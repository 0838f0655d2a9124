package app.download.book;

import com.hw.cookie.drm.DRMException;
import com.ixrovel.android.library.services.ImportFailedException;

import app.device.ids.DialogHost;

import app.files.ResultHolder;

import io.reactivex.rxjava3.internal.functions.Functions;

public final class BookImportCallable implements f.b.a.d.g_2 {
    public final BookLoadTask holder;
    public final DialogHost host;

    @Override
    public final Object get() {
        BookLoadTask bookLoadTask = this.holder;
        DialogHost dialogHost = this.host;
        Object of;
        try {
            of = ResultHolder.of(bookLoadTask.owner.importBook(bookLoadTask.result, dialogHost));
        } catch (DRMException e) {
            p.a.a_2.d.d(e);
            bookLoadTask.drmError = e;
            of = new f.b.a.e.e.b.f_2<>(new Functions.e_2<>(e));
        } catch (ImportFailedException e2) {
            p.a.a_2.d.d(e2);
            bookLoadTask.owner.onImportError(e2, dialogHost.getContext());
            bookLoadTask.importError = e2;
            of = new f.b.a.e.e.b.f_2<>(new Functions.e_2<>(e2));
        }
        return of;
    }

    public BookImportCallable(BookLoadTask holder, DialogHost host) {
        this.holder = holder;
        this.host = host;
    }
}
