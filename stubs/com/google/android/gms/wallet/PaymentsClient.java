/*
 * Stand-in for Google Pay's payment sheet (play-services-wallet), which no registry here serves
 * and which needs a device with Google Play. The sheet answers "cancelled", unless a test's own
 * call to payNextWith gives it the token the next payment is made with.
 */
package com.google.android.gms.wallet;

import android.content.Context;

public final class PaymentsClient {

    public interface Callback {
        void onPaymentData(String token);

        void onCancelled();
    }

    private static String nextToken;

    /** For tests only: the next payment sheet pays with this token. */
    public static void payNextWith(String token) {
        nextToken = token;
    }

    public static PaymentsClient getPaymentsClient(Context context) {
        return new PaymentsClient();
    }

    public void loadPaymentData(String totalPrice, String currencyCode, Callback callback) {
        String token = nextToken;
        nextToken = null;
        if (token == null) {
            callback.onCancelled();
        } else {
            callback.onPaymentData(token);
        }
    }
}
