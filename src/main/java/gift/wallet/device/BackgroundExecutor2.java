/*
 * Runs submitted tasks off the calling thread on one shared cached pool, which reuses idle threads
 * and makes new ones when all are busy.
 */
package gift.wallet.device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor2 {

    /**
     * Built once in the static initializer, so it exists before the first execute call.
     */
    private static ExecutorService executor;

    static {
        executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
