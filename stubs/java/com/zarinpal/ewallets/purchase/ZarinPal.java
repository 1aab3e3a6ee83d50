// Stand-in for the ZarinPal payment SDK (a billing service, not served here): it answers unpaid.
// startPayment never reports status 100, and verificationPayment reports every return as not paid.
package com.zarinpal.ewallets.purchase;

import android.content.Context;
import android.net.Uri;

public class ZarinPal {
    /** Status reported for every payment request: the gateway is not reached. */
    public static final int STATUS_UNPAID = -1;

    private static PaymentRequest lastRequest;

    public static ZarinPal getPurchase(Context context) {
        return new ZarinPal();
    }

    public static PaymentRequest getPaymentRequest() {
        return new PaymentRequest();
    }

    public void startPayment(PaymentRequest request, OnCallbackRequestPaymentListener listener) {
        lastRequest = request;
        listener.onCallbackResultPaymentRequest(STATUS_UNPAID, null, null, null);
    }

    /** A launch without a return address is not a payment return and gets no answer. */
    public void verificationPayment(Uri uri, OnCallbackVerificationPaymentListener listener) {
        if (uri != null) {
            listener.onCallbackResultVerificationPayment(false, null, lastRequest);
        }
    }
}
