/*
 * Immutable pair of left and right channel volumes, compared by value.
 */
package com.cytavio.torsarex.manager;

public final class StereoVolume {
    public final float left;
    public final float right;

    public StereoVolume(float left, float right) {
        this.left = left;
        this.right = right;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StereoVolume)) {
            return false;
        }
        StereoVolume stereoVolume = (StereoVolume) obj;
        // Float.compare, unlike ==, treats NaN as equal to NaN and 0.0f as different from -0.0f,
        // which matches how Float.hashCode treats those values.
        if (Float.compare(this.left, stereoVolume.left) != 0 || Float.compare(this.right, stereoVolume.right) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computed as 31 * hash(left) + hash(right), so swapping the two channels usually changes
        // the hash, while equal volumes always hash equal.
        return Float.hashCode(this.right) + (Float.hashCode(this.left) * 31);
    }

    public final String toString() {
        return "StereoVolume(left=" + this.left + ", right=" + this.right + ")";
    }
}
