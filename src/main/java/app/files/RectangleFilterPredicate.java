/*
 * Guava predicate, shared through INSTANCE, that accepts a rectangle only when MathUtils does not
 * report it as empty.
 */
package app.files;

import app.eula.MathUtils;

import com.google.common.base.Predicate;
import com.hw.jpaper.util.PRectangle;

public final class RectangleFilterPredicate implements Predicate<PRectangle> {
  public static final RectangleFilterPredicate INSTANCE = new RectangleFilterPredicate();

  @Override
  public boolean apply(final PRectangle input) {
    return !MathUtils.isEmptyRectangle(input);
  }
}
