// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk, not served here): the client certificate that
// PaytmPGService.initialize takes (the app passes none).
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
