package app.download.book;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsumerRunnable implements f.b.a.d.a_2 {
    public final f.b.a.d.d_2 consumer;
    public final AtomicReference value;

    @Override
    public final void run() throws Throwable {
        this.consumer.accept(this.value.get());
    }

    public ConsumerRunnable(f.b.a.d.d_2 consumer, AtomicReference value) {
        this.consumer = consumer;
        this.value = value;
    }
}
