package app.callbacks;

public interface Marker {
    void onLog(String message);
}
