/*
 * Immutable event carrying one integer code. Two events are equal, and hash the same, exactly when
 * their codes match, so instances compare by value rather than by identity.
 */
package com.cytavio.torsarex.event;

public final class AuthExpiredEvent {
    public final int code;

    public AuthExpiredEvent(int code) {
        this.code = code;
    }

    public final String toString() {
        return "AuthExpiredEvent(code=" + this.code + ")";
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthExpiredEvent)) {
            return false;
        }
        return this.code == ((AuthExpiredEvent) obj).code;
    }

    public final int hashCode() {
        return Integer.hashCode(this.code);
    }
}
