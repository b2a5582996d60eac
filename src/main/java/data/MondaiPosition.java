/*
 * Value type passed between screens both as a Parcelable and as a Serializable; two positions are
 * equal when both indices match. The parcel holds the two ints, shu index then mondai index, and
 * the creator reads them back in that same order.
 */
package data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Where a mondai stands: the index of its set (shu) and its index within that set.
 */
public final class MondaiPosition implements Parcelable, Serializable {
    public static final Creator<MondaiPosition> CREATOR = new Creator<MondaiPosition>() {
        @Override
        public MondaiPosition createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first int read becomes shuIndex,
            // matching the order writeToParcel uses.
            return new MondaiPosition(in.readInt(), in.readInt());
        }

        @Override
        public MondaiPosition[] newArray(int size) {
            return new MondaiPosition[size];
        }
    };

    public int shuIndex;
    public int mondaiIndex;

    public MondaiPosition() {
    }

    public MondaiPosition(int shuIndex, int mondaiIndex) {
        this.shuIndex = shuIndex;
        this.mondaiIndex = mondaiIndex;
    }

    public MondaiPosition(MondaiPosition other) {
        // Copy constructor; because the fields are public ints, changing one object afterwards
        // leaves the other unchanged.
        this(other.shuIndex, other.mondaiIndex);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MondaiPosition p && p.shuIndex == shuIndex && p.mondaiIndex == mondaiIndex;
    }

    @Override
    public int hashCode() {
        // For example, set 2, mondai 3 hashes to 2 * 31 + 3 = 65; AnswerKey builds its own hash on
        // this value.
        return shuIndex * 31 + mondaiIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shuIndex);
        dest.writeInt(mondaiIndex);
    }
}
