/*
 * Immutable set of five on/off flags. They match the five ExerciseType constants that get cases 1
 * to 5 in ExerciseTypeSwitchMapping, and toString, hashCode and equals are computed from all five.
 */
package com.cytavio.torsarex.viewmodel;

public final class ToggleStates {
    public final boolean voiceChoice;
    public final boolean voiceOrder;
    public final boolean wordPronounce;
    public final boolean sentenceSpeak;
    public final boolean wordDictation;

    /**
     * Argument order matches field order, and there is no default constructor, so every flag must
     * be given explicitly.
     */
    public ToggleStates(boolean voiceChoice, boolean voiceOrder, boolean wordPronounce, boolean sentenceSpeak, boolean wordDictation) {
        this.voiceChoice = voiceChoice;
        this.voiceOrder = voiceOrder;
        this.wordPronounce = wordPronounce;
        this.sentenceSpeak = sentenceSpeak;
        this.wordDictation = wordDictation;
    }

    public String toString() {
        return "ToggleStates(voiceChoice=" + this.voiceChoice + ", voiceOrder=" + this.voiceOrder + ", wordPronounce=" + this.wordPronounce + ", sentenceSpeak=" + this.sentenceSpeak + ", wordDictation=" + this.wordDictation + ")";
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. These are folded with
        // multiplier 31 in declaration order, so equal flag sets give equal hashes, and swapping
        // two differing flags changes the result.
        return (((((((Boolean.hashCode(this.voiceChoice) * 31) + Boolean.hashCode(this.voiceOrder)) * 31) + Boolean.hashCode(this.wordPronounce)) * 31) + Boolean.hashCode(this.sentenceSpeak)) * 31) + Boolean.hashCode(this.wordDictation);
    }

    /**
     * Returns false at the first flag that differs, checking in declaration order; all five must
     * match for true.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleStates)) {
            return false;
        }
        ToggleStates toggleStates = (ToggleStates) obj;
        if (this.voiceChoice != toggleStates.voiceChoice) {
            return false;
        }
        if (this.voiceOrder != toggleStates.voiceOrder) {
            return false;
        }
        if (this.wordPronounce != toggleStates.wordPronounce) {
            return false;
        }
        if (this.sentenceSpeak != toggleStates.sentenceSpeak) {
            return false;
        }
        return this.wordDictation == toggleStates.wordDictation;
    }

}
