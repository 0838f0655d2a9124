package app.core.reader.services.tasks;

import app.reader.services.ReaderServices;

/**
 * A library task that computes a result (run by a TaskExecutor).
 */
public abstract class AbstractCallable<T> extends ReaderServices.ServiceTask<T> {
}
