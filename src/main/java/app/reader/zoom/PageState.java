package app.reader.zoom;

// Zoom and offsets of a single page
public class PageState {
    public float scale = 1f;
    public float offsetX = 0;
    public float offsetY = 0;
}
