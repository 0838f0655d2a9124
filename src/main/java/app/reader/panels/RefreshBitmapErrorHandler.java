package app.reader.panels;

public final class RefreshBitmapErrorHandler implements f.b.a.d.d_2 {
    public static final RefreshBitmapErrorHandler INSTANCE = new RefreshBitmapErrorHandler();

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        p.a.a_2.d.e(throwable, "refreshBitmap: " + throwable.getMessage(), new java.lang.Object[0]);
    }
}
