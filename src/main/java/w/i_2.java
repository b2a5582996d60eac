package w;

import function.Function1;

import runtime.Intrinsics;
import runtime.Lambda;

import range.IntProgression;
import range.IntRange;

// Maps an index range to the matching substring of the receiver.
public final class i_2 extends Lambda implements Function1 {
    public final CharSequence c;

    public i_2(String receiver) {
        super(1);
        this.c = receiver;
    }

    @Override
    public final Object invoke(Object range) {
        CharSequence $this$substring$iv;
        IntProgression it = (IntRange) range;
        Intrinsics.checkNotNullParameter(it, "it");
        $this$substring$iv = this.c;
        Intrinsics.checkNotNullParameter($this$substring$iv, "<this>");
        // subSequence excludes its end index, so one is added to it.last; with first = 2 and last = 4 this
        // returns the three characters at 2, 3 and 4.
        return $this$substring$iv.subSequence(Integer.valueOf(it.first).intValue(), Integer.valueOf(it.last).intValue() + 1).toString();
    }
}
