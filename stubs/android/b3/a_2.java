// Stand-in for the ads SDK's error kinds; FileMediaUtils.toCode maps the first three to 1, 3, 2.
package b3;

public enum a_2 {
    INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
