// Stand-in for the desugar runtime's ThrowableExtension (injected by Android's desugaring, not a served library).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
