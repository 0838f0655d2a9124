package app.eula

import com.hw.jpaper.util.PRectangle

/** The first page a selection's boxes lie on (where the selection starts), null when there is none. */
fun Collection<Int>.getBestPage(): Int? = minOrNull()

/** The last page a selection's boxes lie on (where the selection ends), null when there is none. */
fun Collection<Int>.getWorstPage(): Int? = maxOrNull()

/** The first box of a page's selection boxes (they come in reading order), null when there is none. */
fun Collection<PRectangle>.getWordBox(): PRectangle? = firstOrNull()
