/*
 * Holds an immutable pair of values, with equality, hashing and text output over both fields.
 */
package app.files;

import app.bookinfos.util.BookInfosUtil;

public class Pair2<F, S> {
  public final F first;
  public final S second;

  public Pair2(F first, S second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object other) {
    // Matches any Pair2 whatever its type arguments, comparing each field null-safely.
    if (!(other instanceof Pair2)) return false;
    Pair2 that = (Pair2) other;
    return BookInfosUtil.equalsNullSafe(that.first, this.first) && BookInfosUtil.equalsNullSafe(that.second, this.second);
  }

  @Override
  public int hashCode() {
    // XORs both hashes, with null as 0, so (a, b) and (b, a) hash alike.
    return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
  }

  @Override
  public String toString() {
    return "Pair{" +
      "first=" + first +
      ", second=" + second +
      '}';
  }
}
