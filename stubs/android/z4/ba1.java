// Stand-in for the ads SDK's executor service: runs callables on a java.util.concurrent
// executor and hands back their futures.
package z4;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class ba1 {
    private final Executor executor;

    public ba1(Executor executor) {
        this.executor = executor;
    }

    public <O> aa1<O> b(Callable<O> callable) {
        aa1<O> future = new aa1<>(callable);
        executor.execute(future);
        return future;
    }
}
