// Stand-in for the ads SDK's callable over a value source: call() asks the source for its value.
package a4;

import java.util.concurrent.Callable;

import z4.x21;

public class w0_2 implements Callable<Object> {
    private final x21 source;

    public w0_2(x21 source) {
        this.source = source;
    }

    @Override
    public Object call() {
        return source.a();
    }
}
