package com.ixrovel.android.reader.presenters.webview.readium.storage

/**
 * A storage space of the reader's scripts in a book's folder: [shortName] is the name the scripts use, [prefix]
 * starts the name of each file stored in it (prefix.uuid; prefix.json for the namespace's own file).
 */
enum class Namespace(val shortName: String, val prefix: String) {
    LOCAL_STORAGE("localStorage", "localStorage"),
    FILE("file", "file");

    /** The namespace's own file. */
    fun getFilename(): String = "$prefix.json"

    /** The file stored under that uuid. */
    fun getFilename(uuid: String): String = "$prefix.$uuid"

    companion object {
        /** The namespace of that script name; FILE when it names none. */
        @JvmStatic
        fun fromValue(value: String?): Namespace = values().firstOrNull { it.shortName == value } ?: FILE

        fun from(value: String?): Namespace = fromValue(value)
    }
}
