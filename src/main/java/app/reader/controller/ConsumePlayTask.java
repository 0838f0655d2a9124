package app.reader.controller;

import com.hw.cookie.document.model.Permissions;
import com.hw.cookie.ebookreader.engine.BookReader;

/** Counts one use of the book's PLAY (text-to-speech) permission and reads whether it is still granted. */
public class ConsumePlayTask implements Runnable {
    public final BaseTtsPresenter owner;

    public ConsumePlayTask(BaseTtsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BookReader bookReader = this.owner.getBookReader();
        bookReader.usePermission(Permissions.Type.PLAY);
        this.owner.canPlay = bookReader.hasPermission(Permissions.Type.PLAY);
    }
}
