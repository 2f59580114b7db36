// Stand-in for the ads SDK's future: the result of a Callable run by an executor (see ba1).
package z4;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class aa1<O> extends FutureTask<O> {
    public aa1(Callable<O> callable) {
        super(callable);
    }
}
