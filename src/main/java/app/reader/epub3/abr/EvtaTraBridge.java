/*
 * Narrows the base text-to-speech presenter's book reader to the Readium reader type and otherwise
 * relies on the base presenter.
 */
package app.reader.epub3.abr;

import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.BaseTtsPresenter;
import app.reader.panels.ReaderActivityInterface;
import app.reader.readium.ReadiumBookReader;

import com.hw.cookie.ebookreader.engine.BookReader;

/**
 * Contrôleur de TTS dans le lecteur.
 */
public class EvtaTraBridge extends BaseTtsPresenter {

    public EvtaTraBridge(ReaderActivityInterface activity, AbstractBookPresenter bookPresenter) {
        super(activity, bookPresenter);
    }

    @Override
    public BookReader getBookReader() {
        // The cast throws ClassCastException if the base presenter holds any other reader type; a
        // null reader passes through.
        return (ReadiumBookReader) super.getBookReader();
    }

    @Override
    public void speakCurrent() {

    }
}
