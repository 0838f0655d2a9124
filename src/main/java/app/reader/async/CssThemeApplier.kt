package app.reader.async

import android.content.Context
import app.model2.ReaderCss
import app.reader.controller.AbstractBookPresenter
import app.reader.controller.ThemePresenter
import app.theme2.CssBuilder
import com.hw.cookie.ebookreader.engine.BookReader
import com.ixrovel.utils.ThemeBuilder
import logging.core.AppLogger

internal class CssThemeApplier(asyncBookReaderPresenter: AbstractBookPresenter, context: Context) : ThemePresenter(asyncBookReaderPresenter, context) {
    override fun applyTheme(bookReader: BookReader, themeBuilder: ThemeBuilder): Boolean {
        AppLogger.debug("themeBuilder: $themeBuilder")
        return if (themeBuilder is CssBuilder) {
            val readerCss = ReaderCss(themeBuilder.getColor(), themeBuilder.marginTop, themeBuilder.marginBottom)
            // The result is whatever setCss reports, so a rejected CSS update also yields false.
            bookReader.setCss(readerCss, themeBuilder.transform("res:///fonts"))
        } else false
    }

    override fun createThemeBuilder(): ThemeBuilder = CssBuilder()
}
