package app.util;

import app.eula.MathUtils;

/** The library screens' name for the shared dialog helpers. */
public class LibraryUtils extends MathUtils.DialogHelper {
}
