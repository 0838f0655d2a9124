/*
 * Holds one touch gesture's starting info along with its tap and scroll flags.
 */
package app.reader.pagination

import app.reader.render.TouchInfo

class TouchState(index: Int, val startTouchInfo: TouchInfo) {
    var tapConfirmed = true
    var scrolling = false
}
