package app.sync;

public interface UploadProgress {
}
