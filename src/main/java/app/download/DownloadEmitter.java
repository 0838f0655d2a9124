package app.download;

public final class DownloadEmitter implements f.b.a.b.g_2 {
    public final DatabaseOpenPresenter holder;

    @Override
    public final void a(f.b.a.b.f_2 bookSink) {
        this.holder.emitter = bookSink;
        try {
            this.holder.retry();
            ((f.b.a.e.e.b.c_2.a_2) bookSink).b();
        } catch (Exception e) {
            Throwable th = e;
            ((f.b.a.e.e.b.c_2.a_2) bookSink).d(th);
        }
    }

    public DownloadEmitter(DatabaseOpenPresenter holder) {
        this.holder = holder;
    }
}
