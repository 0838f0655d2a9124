package app.core.tasks;

/**
 * Holder of the state of the document tasks; MnoActivity reads {@link #state} so that the class
 * is initialized before it runs a task directly (the drawer-closed path).
 */
public class DocumentService {
    public static int state;
}
