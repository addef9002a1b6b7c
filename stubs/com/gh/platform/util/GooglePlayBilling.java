package com.gh.platform.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play billing (a billing service, not rebuilt): every purchase is unpaid,
 * unless a test's own call to setPaid says otherwise. A paid purchase is finished at once, so
 * none is left unfinished.
 */
public class GooglePlayBilling {

    private static boolean paid;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static boolean purchase(String productId) {
        return paid && productId != null;
    }

    public static List<String> getUnfinishedPurchases() {
        return new ArrayList<String>();
    }
}
