package app.download;

import f.b.a.a.c.b_2;

import java.util.concurrent.atomic.AtomicBoolean;

public class BackgroundTask {

  public final AtomicBoolean started = new AtomicBoolean();

  public boolean start() {
    if (isStarted() == false) {
      b_2.a().b(this::onBackground);
    }
    started.set(true);
    return true;
  }

  public final boolean isStarted() {
    return started.get();
  }

  public void onBackground() {
  }

}
