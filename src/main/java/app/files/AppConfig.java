package app.files;

public class AppConfig {
  public static final int UNSET;
  /** The current mode, read before acting (UNSET unless a mode was chosen). */
  public static int mode = 0;
  /** The kind of build (0: a plain release build). */
  public static int buildType = 0;

  static {
    UNSET = 0;
  }
}
