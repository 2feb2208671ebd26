/*
 * Immutable tally of counts in five categories, defaulting to all zeros, with toString, hashCode
 * and equals computed from every field.
 */
package com.cytavio.torsarex.viewmodel;

public final class ProgressStats {
    public final int completed;
    public final int total;
    public final int unfamiliar;
    public final int unknown;
    public final int remaining;

    public ProgressStats() {
        this(0, 0, 0, 0, 0);
    }

    /**
     * Parameter order is completed, unknown, unfamiliar, remaining, total, which differs from the
     * field declaration order, so arguments must be passed in this order. Nothing checks that the
     * parts add up to total or that any count is non-negative.
     */
    public ProgressStats(int completed, int unknown, int unfamiliar, int remaining, int total) {
        this.completed = completed;
        this.unknown = unknown;
        this.unfamiliar = unfamiliar;
        this.remaining = remaining;
        this.total = total;
    }

    public String toString() {
        return "ProgressStats(completed=" + this.completed + ", unknown=" + this.unknown + ", unfamiliar=" + this.unfamiliar + ", remaining=" + this.remaining + ", total=" + this.total + ')';
    }

    public int hashCode() {
        // Folds the fields with multiplier 31 in constructor order: (1,0,0,0,0) gives 31^4 =
        // 923521, while (0,0,0,0,1) gives 1.
        return (((((((Integer.hashCode(this.completed) * 31) + Integer.hashCode(this.unknown)) * 31) + Integer.hashCode(this.unfamiliar)) * 31) + Integer.hashCode(this.remaining)) * 31) + Integer.hashCode(this.total);
    }

    /**
     * Returns false at the first field that differs, checking in constructor order.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgressStats)) {
            return false;
        }
        ProgressStats progressStats = (ProgressStats) obj;
        if (this.completed != progressStats.completed) {
            return false;
        }
        if (this.unknown != progressStats.unknown) {
            return false;
        }
        if (this.unfamiliar != progressStats.unfamiliar) {
            return false;
        }
        if (this.remaining != progressStats.remaining) {
            return false;
        }
        return this.total == progressStats.total;
    }

}
