// Stand-in for the ads SDK's value source: a() gives the value.
package z4;

public interface x21 {
    Object a();
}
