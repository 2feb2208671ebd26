/*
 * Value key made of a chapter id and a sequence number. Equality requires both fields to match.
 */
package com.cytavio.torsarex.viewmodel;

public final class PageKey {
    public final int chapterId;
    public final int sequence;

    public PageKey(int chapterId, int sequence) {
        this.chapterId = chapterId;
        this.sequence = sequence;
    }

    public String toString() {
        return "PageKey(chapterId=" + this.chapterId + ", sequence=" + this.sequence + ')';
    }

    public int hashCode() {
        // For chapterId 2 and sequence 5 this yields 2*31+5 = 67. The key (0,67) gives the same
        // hash but is still unequal under equals.
        return (Integer.hashCode(this.chapterId) * 31) + Integer.hashCode(this.sequence);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageKey)) {
            return false;
        }
        PageKey pageKey = (PageKey) obj;
        if (this.chapterId != pageKey.chapterId) {
            return false;
        }
        return this.sequence == pageKey.sequence;
    }

}
