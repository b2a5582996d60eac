package text;

import function.Function1;

import runtime.Intrinsics;
import runtime.Lambda;

import range.IntProgression;
import range.IntRange;

// Maps an index range to the matching substring of the receiver.
public final class RangeSubstring extends Lambda implements Function1 {
    public final CharSequence receiver;

    public RangeSubstring(String receiver) {
        super(1);
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object range) {
        IntProgression it = (IntRange) range;
        Intrinsics.checkNotNullParameter(it, "it");
        Intrinsics.checkNotNullParameter(this.receiver, "<this>");
        // subSequence excludes its end index, so one is added to it.last; with first = 2 and
        // last = 4 this returns the three characters at 2, 3 and 4.
        return this.receiver.subSequence(it.first, it.last + 1).toString();
    }
}
