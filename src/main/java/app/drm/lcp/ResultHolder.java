package app.drm.lcp;

import async.source.BookSink;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultHolder {
 
 public final AtomicReference holder;
 
 public final BookSink listener;

 public ResultHolder(AtomicReference AtomicReference, BookSink BookSink) {
  this.holder = AtomicReference;
  this.listener = BookSink;
 }
}
