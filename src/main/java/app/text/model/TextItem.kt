/*
 * Sealed base type extended by PageStartRef and TextChunk in this package.
 */
package app.text.model

sealed class TextItem
