package app.files;

import com.google.common.collect.ImmutableMap;

import app.bookinfos.util.BookInfosUtil;

import io.reactivex.rxjava3.internal.functions.Functions;

public class ResultHolder {

  public static <T> f.b.a.b.e_2<T> toObservable(T item) {
    try {
      if (item != null) {
        return new f.b.a.e.e.b.m_2<>(item);
      }
      NullPointerException error = new NullPointerException();
      Functions.e_2 errorSupplier = new Functions.e_2<>(error);
      return new f.b.a.e.e.b.f_2<>(errorSupplier);
    } catch (Exception e) {
      BookInfosUtil.reportErrorWithMetadata(e, ImmutableMap.of("item", BookInfosUtil.toStringSafe(item)));
      NullPointerException error = new NullPointerException();
      Functions.e_2 errorSupplier = new Functions.e_2<>(error);
      return new f.b.a.e.e.b.f_2<>(errorSupplier);
    }
  }
}
