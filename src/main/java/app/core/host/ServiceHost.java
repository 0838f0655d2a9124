package app.core.host;

/** Hosts the services of the application and is told of their changes. */
public interface ServiceHost {
    void notifyChange(int value);

    boolean isAnalyticsAllowed();
}
