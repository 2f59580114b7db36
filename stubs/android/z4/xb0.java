// Stand-in for the ads SDK's task: its owner, key, tag, inputs and future.
package z4;

import java.util.List;

public class xb0 {
    public final c31 owner;
    public final Object key;
    public final String tag;
    public final List<?> inputs;
    public final aa1<?> future;

    public xb0(c31 owner, Object key, String tag, List<?> inputs, aa1<?> future) {
        this.owner = owner;
        this.key = key;
        this.tag = tag;
        this.inputs = inputs;
        this.future = future;
    }
}
