// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk, not served here): a payment service is not
// rebuilt, so this plain stand-in never takes a payment. Every transaction it starts is answered as cancelled
// (onTransactionCancel with the order's parameters, STATUS TXN_FAILURE and RESPCODE 141), on the main thread.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {
    private PaytmOrder order;

    public static synchronized PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public static synchronized PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                                     final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        if (order != null) {
            Map<String, String> params = order.getRequestParamMap();
            if (params.containsKey("ORDER_ID")) response.putString("ORDERID", params.get("ORDER_ID"));
            if (params.containsKey("MID")) response.putString("MID", params.get("MID"));
            if (params.containsKey("TXN_AMOUNT")) response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        }
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "141");
        response.putString("RESPMSG", "User has not completed transaction.");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionCancel("Transaction cancelled", response);
            }
        });
    }
}
