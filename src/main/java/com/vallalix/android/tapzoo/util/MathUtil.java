package com.vallalix.android.tapzoo.util;

import java.util.Random;

/**
 * Common, reusable algebra and number-handling utilities for floats and the
 * like.
 */
public class MathUtil {

    public static final Random random = new Random();

    /**
     * Computes a uniformly random number between two values.
     * 
     * @param f1
     *            The lower bound
     * @param f2
     *            The upper bound
     * @return A float from f1 (inclusive) up to f2 (exclusive).
     */
    public static float randomFloat(float f1, float f2) {
        // The bounds are not checked; if f2 is below f1 the result falls in (f2, f1] instead.
        return random.nextFloat() * (f2 - f1) + f1;
    }

    public static int max(int... values) {
        // With no arguments this returns Integer.MIN_VALUE and not an error.
        int max = Integer.MIN_VALUE;
        for (int val : values) {
            max = Math.max(val, max);
        }
        return max;
    }

}
