/*
 * Abstract theme presenter whose theme builder is a ReadiumCssBuilder fed with the book reader.
 * getBookReader narrows the inherited reader by cast, so any other reader type throws
 * ClassCastException there.
 */
package app.reader.epub3.abr;

import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.ThemePresenter;
import app.theme2.ReadiumCssBuilder;

import android.content.Context;

import com.ixrovel.utils.ThemeBuilder;

import app.reader.readium.ReadiumBookReader;

public abstract class AbrThemedPresenter extends ThemePresenter {
    public AbrThemedPresenter(AbstractBookPresenter abstractBookPresenter, Context context) {
        super(abstractBookPresenter, context);
    }

    @Override
    public ThemeBuilder createThemeBuilder() {
        return new ReadiumCssBuilder(getBookReader());
    }

    @Override
    public ReadiumBookReader getBookReader() {
        return (ReadiumBookReader) super.getBookReader();
    }
}
