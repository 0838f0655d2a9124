/*
 * Links each language code to the file name of its sentence model, and keeps the code private to
 * the enum.
 */
package com.hw.util.text.nlp

enum class NlpProfile(private val language: String, val modelFileName: String) {
  ENGLISH("en", "en-sent.bin"),
  DEUTSCH("de", "de-sent.bin"),
  FRENCH("fr", "fr-sent.bin"),
  PORTUGUESE("pt", "pt-sent.bin"),
  DANISH("da", "da-sent.bin"),
  SWEDISH("se", "se-sent.bin");

  companion object {
  }
}
