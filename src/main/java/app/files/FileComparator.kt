/*
 * Sorts directories ahead of regular files, and orders every other pair by case-sensitive name;
 * null arguments throw.
 */
package app.files

import java.io.File
import java.util.Comparator

object FileComparator : Comparator<File?> {
    override fun compare(f1: File?, f2: File?): Int {
        if (f1!!.isDirectory) {
            if (f2!!.isFile) {
                return -1
            }
        }
        if (f1.isFile) {
            if (f2!!.isDirectory) {
                return 1
            }
        }
        return f1.name.compareTo(f2!!.name)
    }
}
