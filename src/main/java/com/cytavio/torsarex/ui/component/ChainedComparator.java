/*
 * Orders items with a wrapped comparator and, only when that comparator returns zero, settles the
 * tie with one MatchCandidate field picked by mode. The arguments are cast to MatchCandidate only
 * on a tie, so non-candidate items fail with ClassCastException only when they tie.
 */
package com.cytavio.torsarex.ui.component;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Falls back to a secondary key of MatchCandidate when the primary comparator ties.
public final class ChainedComparator implements Comparator {
    public final int mode;
    /**
     * Stored as Object and cast back to Comparator on every compare call.
     */
    public final Object primary;

    public ChainedComparator(int mode, Comparator primary) {
        this.mode = mode;
        this.primary = primary;
    }

    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        int mode = this.mode;
        Object primary = this.primary;
        switch (mode) {
            // Mode 0 puts the lower index first.
            case 0:
                {
                    int result = ((Comparator) primary).compare(a, b);
                    return result != 0 ? result : ComparisonsKt.compareValues(Integer.valueOf(((MatchCandidate) a).index), Integer.valueOf(((MatchCandidate) b).index));
                }
            // Mode 1 puts the candidate whose range starts earlier first.
            case 1:
                {
                    int result = ((Comparator) primary).compare(a, b);
                    return result != 0 ? result : ComparisonsKt.compareValues(Integer.valueOf(((MatchCandidate) a).range.getFirst()), Integer.valueOf(((MatchCandidate) b).range.getFirst()));
                }
            // Any other mode swaps a and b, so the higher boundaryScore comes first. For example,
            // scores 5 and 3 give compareValues(3, 5) < 0, and the 5-score candidate sorts ahead.
            default:
                {
                    int result = ((Comparator) primary).compare(a, b);
                    return result != 0 ? result : ComparisonsKt.compareValues(Integer.valueOf(((MatchCandidate) b).boundaryScore), Integer.valueOf(((MatchCandidate) a).boundaryScore));
                }
        }
    }
}
