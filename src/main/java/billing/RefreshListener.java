package billing;

/**
 * Hears that the purchase state was read again, so the screens that depend on it refresh.
 */
public interface RefreshListener {
    /**
     * Called right after purchasesListener, each time a non-null purchase list arrives.
     */
    void onRefresh();
}
