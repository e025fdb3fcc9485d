package billing;

import com.android.billingclient.api.PurchasesResponseListener;

/**
 * Hears the purchases that BillingHelper finds or that the store reports as updated.
 */
public interface PurchasesListener extends PurchasesResponseListener {
}
