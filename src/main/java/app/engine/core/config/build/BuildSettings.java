package app.engine.core.config.build;

/**
 * The build's settings, one instance for the whole program.
 */
public class BuildSettings {
    public static final BuildSettings instance = new BuildSettings();
}
