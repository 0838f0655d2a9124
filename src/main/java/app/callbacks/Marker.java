package app.callbacks;

public interface Marker {
}
