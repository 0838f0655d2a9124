package app.drm.lcp.flow.tasks;

/** A step of the LCP deactivation flow, run in the background. */
public interface ReauthTask {
    void execute();
}
