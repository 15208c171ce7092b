// Stand-in for Google Pay's wallet (com.google.android.gms:play-services-wallet), which no registry here serves.
// It takes no payment.
package com.google.android.gms.wallet;

public class PaymentsClient {
    PaymentsClient() {
    }
}
