/*
 * Singleton one-argument function that casts its argument to String, rejects null through
 * Intrinsics and returns the same string unchanged.
 */
package text;

import function.Function1;

import runtime.Intrinsics;
import runtime.Lambda;

/**
 * Maps each line to itself.
 */
public final class LineIdentity extends Lambda implements Function1 {
	public static final LineIdentity INSTANCE = new LineIdentity();

	public LineIdentity() {
		super(1);
	}

	@Override
	public final Object invoke(Object obj) {
		String str = (String) obj;
		Intrinsics.checkNotNullParameter(str, "line");
		return str;
	}
}
