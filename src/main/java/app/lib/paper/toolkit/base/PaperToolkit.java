package app.lib.paper.toolkit.base;

/** The toolkit of the paper (drawn notes) engine: one instance, set at start. */
public class PaperToolkit {
    public static PaperToolkit instance;

    public static PaperToolkit getInstance() {
        return instance;
    }

    public static void setInstance(PaperToolkit toolkit) {
        instance = toolkit;
    }
}
