/*
 * Bundles a shared reference with an Observable emitter so both can be handed to license
 * processing as one object.
 */
package app.drm.lcp;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultHolder {
 
 public final AtomicReference holder;
 
 public final ObservableEmitter listener;

 public ResultHolder(AtomicReference AtomicReference, ObservableEmitter BookSink) {
  this.holder = AtomicReference;
  this.listener = BookSink;
 }
}
