/*
 * Holds a set of disposables and disposes them together. The first dispose call to get the
 * object's lock sets the volatile flag and takes the set out. It then disposes each member outside
 * the lock, so later dispose calls do nothing and isDisposed reports true.
 */
package app.disposable;

import reactive.Disposable;
import reactive.errors.Errors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class CompositeDisposable implements Disposable {
    private Set<Disposable> disposables;
    private volatile boolean disposed;

    @Override
    public boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public void dispose() {
        // The unlocked read skips the lock once disposed; the check is repeated inside the lock so
        // that two racing callers cannot both take the set.
        if (!this.disposed) {
            Set<Disposable> toDispose;
            synchronized (this) {
                if (this.disposed) {
                    return;
                }
                this.disposed = true;
                toDispose = this.disposables;
                // Clearing the field hands the set to this call alone, and disposeAll then runs
                // outside the lock, so member dispose code never runs while this object is locked.
                this.disposables = null;
            }
            CompositeDisposable.disposeAll(toDispose);
        }
    }

    /**
     * Does nothing for a null set.
     */
    private static void disposeAll(Collection<Disposable> toDispose) {
        if (toDispose != null) {
            // Failures are collected so that every member is disposed before they are reported.
            List list = null;
            for (Disposable d : toDispose) {
                try {
                    d.dispose();
                }
                catch (Throwable ex) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(ex);
                }
            }
            // The list is still null here when no member threw.
            Errors.throwIfAny(list);
        }
    }
}
