package app.cloud.ui.share;

import app.files.AppConfig;

import f.b.a.d.g_2;

public final class RunnableSupplier implements g_2 {
    public final Runnable action;

    @Override
    public final Object get() {
        Runnable runnable = this.action;
        int i2 = AppConfig.mode;
        if (runnable != null) {
            runnable.run();
        }
        return f.b.a.b.e_2.c(Boolean.TRUE);
    }

    public RunnableSupplier(Runnable runnable) {
        this.action = runnable;
    }
}
