// Stand-in for the ads SDK's ad options passed to a mediation configuration: nothing to hold.
package z4;

public class bq {
}
