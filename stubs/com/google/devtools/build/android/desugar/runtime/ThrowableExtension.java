package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugaring runtime helper the build tools add: prints a throwable's trace.
 */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
