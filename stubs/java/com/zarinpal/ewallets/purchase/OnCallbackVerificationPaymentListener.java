// Stand-in for the ZarinPal payment SDK's verification callback (see ZarinPal).
package com.zarinpal.ewallets.purchase;

public interface OnCallbackVerificationPaymentListener {
    void onCallbackResultVerificationPayment(boolean isPaymentVerified, String refID, PaymentRequest paymentRequest);
}
