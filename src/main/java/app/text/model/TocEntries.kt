/*
 * Wraps a mutable list of TocEntry items as one model value.
 */
package app.text.model

import app.model2.TocEntry

class TocEntries(val tocEntries: MutableList<TocEntry>)
