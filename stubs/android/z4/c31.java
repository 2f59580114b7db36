// Stand-in for the ads SDK's task owner; d is the default tag its tasks carry.
package z4;

public class c31 {
    public static final String d = "default";
}
