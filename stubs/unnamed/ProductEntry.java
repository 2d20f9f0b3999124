/*
 * Stand-in for Play Billing's query product entry: productType is the product type ("inapp",
 * "subs", ...).
 */
package unnamed;

public final class ProductEntry {
    public final String productType;

    public ProductEntry(String productType) {
        this.productType = productType;
    }
}
