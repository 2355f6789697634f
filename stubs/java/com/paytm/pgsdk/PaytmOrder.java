// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk, not served here): the order parameters (MID,
// ORDER_ID, TXN_AMOUNT, CHECKSUMHASH...) that the app hands to PaytmPGService.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
