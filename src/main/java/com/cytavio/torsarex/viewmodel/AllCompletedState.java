/*
 * SessionState variant holding one elapsed-time value. toString, hashCode and equals all derive
 * from that value alone, so two instances with elapsedTime 1500 are equal and hash alike.
 */
package com.cytavio.torsarex.viewmodel;

public final class AllCompletedState extends SessionState {
    public final long elapsedTime;

    public AllCompletedState(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String toString() {
        return "AllCompleted(elapsedTime=" + this.elapsedTime + ")";
    }

    public int hashCode() {
        return Long.hashCode(this.elapsedTime);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AllCompletedState)) {
            return false;
        }
        return this.elapsedTime == ((AllCompletedState) obj).elapsedTime;
    }

}
