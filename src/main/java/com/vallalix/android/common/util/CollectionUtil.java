/*
 * Copies Guava's lazy views into new lists, so each result is a snapshot that later changes to the
 * source do not reach.
 */
package com.vallalix.android.common.util;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

/**
 * Filters and transforms collections into new lists that the caller may change.
 */
public final class CollectionUtil {
	private CollectionUtil() {
	}

	public static <T> List<T> filter(final Collection<T> items, final Predicate<? super T> predicate) {
		// Collections2.filter only wraps items; copying here runs the predicate once per item,
		// right now.
		return Lists.newArrayList(Collections2.filter(items, predicate));
	}

	public static <F, T> List<T> transform(final Collection<F> items, final Function<? super F, ? extends T> function) {
		// The function likewise runs once per item during the copy, not on each later read.
		return Lists.newArrayList(Collections2.transform(items, function));
	}
}
