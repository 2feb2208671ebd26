/*
 * Enum of two fixed card kinds, WORD and DEFINITION.
 */
package com.cytavio.torsarex.model

enum class CardType {
    WORD, DEFINITION
}
