// Stand-in for a class of the ads SDK's internals (not served here): only the member that
// src/main/java/com/google/android/gms/internal/c/o.java calls, doing nothing.
package com.google.android.gms.internal.c;

final class n {
    static void access$1100(n target, String text, long l) {
    }
}
