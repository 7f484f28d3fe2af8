/*
 * Adapts a Java ValueConsumer to a Kotlin Function1 that calls it and returns Unit.INSTANCE.
 */
package com.misalia.android.common.helpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FunctionAdapter {
	public static <T> Function1<T, Unit> asFunction(ValueConsumer<T> consumer) {
		return v -> {
			consumer.accept(v);
			return Unit.INSTANCE;
		};
	}

	public interface ValueConsumer<T> {
		void accept(T arg);
	}
}
