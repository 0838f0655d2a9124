package app.files;

public class AppConfig {
  public static final int UNSET;
  /** The current mode, read before acting (UNSET unless a mode was chosen). */
  public static int mode = 0;
  /** The kind of build (0: a plain release build). */
  public static int buildType = 0;
  /** The app's page in its store (none in this build). */
  public static String storeUrl;
  /** The configuration read by the reader's panels (AppConfig.INSTANCE.isSketchEnabled() ...). */
  public static final AppConfig INSTANCE = new AppConfig();

  /** Drawn notes: this edition has the drawing screen (DrawNoteActivity). */
  public boolean isSketchEnabled() {
    return true;
  }

  /** Word (lexicon) notes: this edition has its dictionaries. */
  public boolean isWordEnabled() {
    return true;
  }

  /** Plain text notes. */
  public boolean isTextEnabled() {
    return true;
  }

  static {
    UNSET = 0;
  }
}
