package app.files;

public class AppConfig {
  public static final int UNSET;

  static {
    UNSET = 0;
  }
}
