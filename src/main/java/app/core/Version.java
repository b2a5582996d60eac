/*
 * Fixed version 1.8.22 with a single packed int used for ordering, equality and hashing, and a
 * dotted string form.
 */
package app.core;

import runtime.Intrinsics;

import range.IntRange;

public final class Version implements Comparable {
    public static final Version CURRENT = new Version();
    public final int major;
    public final int minor;
    public final int patch;
    public final int versionCode;

    public Version() {
        this.major = 1;
        this.minor = 8;
        this.patch = 22;
        // Each component must fit in 0..255 so the 8-bit fields of the packed code cannot overlap.
        if (!(1 <= new IntRange(0, 255).last && 8 <= new IntRange(0, 255).last && 22 <= new IntRange(0, 255).last)) {
            throw new IllegalArgumentException("Version components are out of range: 1.8.22");
        }
        // packed as (major << 16) + (minor << 8) + patch
        this.versionCode = 67606;
    }

    @Override
    public final int compareTo(Object obj) {
        Version version = (Version) obj;
        Intrinsics.checkNotNullParameter(version, "other");
        // Subtraction cannot overflow since codes stay below 2^24; a higher minor outranks any
        // patch, e.g. 1.9.0 packs to 67840, above 67606.
        return this.versionCode - version.versionCode;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Version)) {
            // A non-Version argument becomes null so the next check returns false.
            obj = null;
        }
        Version version = (Version) obj;
        if (version == null) {
            return false;
        }
        if (this.versionCode != version.versionCode) {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return this.versionCode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.major);
        sb.append('.');
        sb.append(this.minor);
        sb.append('.');
        sb.append(this.patch);
        return sb.toString();
    }
}
