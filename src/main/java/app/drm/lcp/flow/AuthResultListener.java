package app.drm.lcp.flow;

/** Told whether a step of the LCP deactivation flow succeeded. */
public interface AuthResultListener {
    void onResult(boolean success);
}
