/*
 * Hands out one shared, stateless Disposable that already reports itself as disposed and whose
 * dispose does nothing, for places where a Disposable is required but nothing needs releasing.
 */
package app.disposable;

import reactive.Disposable;

public final class Disposables {
    private static final EmptyDisposable instance;

    static {
        instance = new EmptyDisposable();
    }

    public static Disposable getInstance() {
        return Disposables.instance;
    }

    static final class EmptyDisposable implements Disposable {
        @Override
        public boolean isDisposed() {
            return true;
        }

        @Override
        public void dispose() {
        }
    }
}
