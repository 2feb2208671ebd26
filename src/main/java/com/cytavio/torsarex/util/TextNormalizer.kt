package com.cytavio.torsarex.util

import java.util.Locale

object TextNormalizer {
  val quotePattern = Regex("[\u2018\u2019\u02bc\uff07]")

  /** Curly and fullwidth apostrophes as ASCII ones, the text otherwise kept. */
  fun normalizeApostrophes(text: String): String = text.replace(quotePattern, "'")

  fun normalize(text: String): String {
    // Curly and fullwidth apostrophes become ASCII first so contractions survive the filter.
    val lower = text.replace(quotePattern, "'").lowercase(Locale.getDefault())

    return lower
        .replace(Regex("[^a-z0-9']+"), " ")
        .trim()
  }
}
