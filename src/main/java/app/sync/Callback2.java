package app.sync;

public interface Callback2<T> {
    void accept(T t);
}
