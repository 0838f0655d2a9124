/*
 * Wraps a single value in an RxJava Observable. A null value becomes an error Observable, so
 * subscribers receive a NullPointerException instead of an item.
 */
package app.files;

import com.google.common.collect.ImmutableMap;

import app.bookinfos.util.BookInfosUtil;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;
import io.reactivex.rxjava3.functions.Supplier;

public class ResultHolder {

  public static <T> Observable<T> toObservable(T item) {
    try {
      // A non-null item is emitted once and then completes. In the null case every subscriber gets
      // the same NullPointerException instance.
      if (item != null) {
        return new ObservableJust<>(item);
      }
      NullPointerException error = new NullPointerException();
      Supplier<Throwable> errorSupplier = Functions.justSupplier(error);
      return new ObservableError<>(errorSupplier);
    } catch (Exception e) {
      BookInfosUtil.reportErrorWithMetadata(e, ImmutableMap.of("item", BookInfosUtil.toStringSafe(item)));
      NullPointerException error = new NullPointerException();
      Supplier<Throwable> errorSupplier = Functions.justSupplier(error);
      return new ObservableError<>(errorSupplier);
    }
  }
}
