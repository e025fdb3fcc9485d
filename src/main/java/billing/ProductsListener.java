package billing;

import java.util.ArrayList;

/**
 * Hears the products that BillingHelper loaded.
 */
public interface ProductsListener {
    /**
     * Receives a copy of the product details list, which may be empty.
     */
    void onProductsLoaded(ArrayList arrayList);
}
