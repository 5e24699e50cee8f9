/*
 * Runs as a task that, when run, calls n.access$1100 with the stored n, string and long values.
 */
package com.google.android.gms.internal.c;

final class o implements Runnable {
    private final String a;
    private final long b;
    private final n c;

    o(n target, String text, long l) {
        this.c = target;
        this.a = text;
        this.b = l;
    }

    @Override
    public final void run() {
        n.access$1100(this.c, this.a, this.b);
    }
}
