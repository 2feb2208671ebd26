/*
 * Immutable pair of two int colors. Equality, hashing and the string form all cover both fields.
 */
package com.cytavio.torsarex.ui.component;

public final class RolePalette {
    public final int accentColor;
    public final int softColor;

    @Override
    public final String toString() {
        return "RolePalette(accentColor=" + this.accentColor + ", softColor=" + this.softColor + ')';
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so accentColor 1 and softColor 2 hash to 1 *
        // 31 + 2 = 33.
        int result = Integer.hashCode(this.accentColor) * 31;
        return result + Integer.hashCode(this.softColor);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so null and other types are unequal without a cast.
        if (!(other instanceof RolePalette)) {
            return false;
        }
        RolePalette rolePalette = (RolePalette) other;
        return this.accentColor == rolePalette.accentColor && this.softColor == rolePalette.softColor;
    }

    public RolePalette(int accentColor, int softColor) {
        this.accentColor = accentColor;
        this.softColor = softColor;
    }
}
