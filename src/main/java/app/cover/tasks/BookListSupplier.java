package app.cover.tasks;

public final class BookListSupplier implements f.b.a.d.g_2 {
    public final CoverTaskContext task;

    public BookListSupplier(CoverTaskContext task) {
        this.task = task;
    }

    @Override
    public final Object get() {
        return f.b.a.b.e_2.c(task.host.getDownloadBooks());
    }
}
