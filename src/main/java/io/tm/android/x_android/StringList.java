/*
 * A Go string slice crossing the gomobile boundary, read through get and len.
 */
package io.tm.android.x_android;

public interface StringList {
    String get(long i);

    long len();
}
