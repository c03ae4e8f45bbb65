/*
 * Keeps the owned purchases in a LinkedHashMap by SKU, so getAllPurchases lists them in insertion
 * order.
 */
package com.Drabeto.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the user owns, by SKU.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    public List<Purchase> getAllPurchases() {
        // Returns a new list, so changing it leaves the map untouched.
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    void addPurchase(Purchase p) {
        // A second purchase with the same SKU replaces the first but keeps the first one's
        // position in the order.
        mPurchaseMap.put(p.getSku(), p);
    }
}
