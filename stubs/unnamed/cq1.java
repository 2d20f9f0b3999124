/*
 * Stand-in for Play Billing's query product entry: b is the product type ("inapp", "subs", ...).
 */
package unnamed;

public final class cq1 {
    public final String b;

    public cq1(String productType) {
        this.b = productType;
    }
}
