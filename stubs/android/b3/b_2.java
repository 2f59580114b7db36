// Stand-in for the ads SDK's gender values of a mediation request.
package b3;

public enum b_2 {
    MALE, FEMALE, UNKNOWN
}
