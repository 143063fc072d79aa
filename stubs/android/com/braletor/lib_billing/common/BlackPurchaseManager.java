package com.braletor.lib_billing.common;

/**
 * Stand-in for the store's channel adapter that lib_billing_reflex_class_name names (the platform's
 * own channel): login, logout, the cashier and real name go through the SDK, so it only says that it
 * is the platform's own channel. Store purchases through it answer unpaid (CommonPurchase.buy).
 */
public class BlackPurchaseManager extends CommonPurchase {

    @Override
    public boolean isBradedex() {
        return true;
    }
}
