/*
 * Immutable holder for four strings in fixed order, exposed as public final fields; nulls are kept
 * as given.
 */
package com.vallalix.android.tapzoo.util;

/** Holds four strings. */
public class StringGroup {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public StringGroup(String s1, String s2, String s3, String s4) {
        this.first = s1;
        this.second = s2;
        this.third = s3;
        this.fourth = s4;
    }

}
