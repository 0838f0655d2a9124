/*
 * Builds a new PdfiumCore for the stored Context on every call, serving as a Callable supplier.
 */
package app.pdf.search

import android.content.Context
import com.shockwave.pdfium.PdfiumCore
import java.util.concurrent.Callable

class PdfiumCoreFactory(private val context: Context) : Callable<PdfiumCore> {

    override fun call(): PdfiumCore {
        val pdfiumCore = PdfiumCore(context)
        return pdfiumCore
    }
}
