/*
 * Action that passes a shared reference's value to a consumer when it runs.
 */
package app.download.book;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public final class ConsumerRunnable implements Action {
    public final Consumer consumer;
    public final AtomicReference value;

    @Override
    public final void run() throws Throwable {
        // The reference is read when run() executes, not at construction, so a value set later is
        // what the consumer receives.
        this.consumer.accept(this.value.get());
    }

    public ConsumerRunnable(Consumer consumer, AtomicReference value) {
        this.consumer = consumer;
        this.value = value;
    }
}
