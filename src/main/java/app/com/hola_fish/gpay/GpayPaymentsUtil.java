/*
 * Builds a Google Pay PaymentsClient bound to the given activity. The wallet environment comes
 * from GpayConstants.PAYMENTS_ENVIRONMENT.
 */
package app.com.hola_fish.gpay;

import android.app.Activity;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;

public class GpayPaymentsUtil {

    public static PaymentsClient createPaymentsClient(Activity activity) {
        Wallet.WalletOptions walletOptions =
                new Wallet.WalletOptions.Builder().setEnvironment(GpayConstants.PAYMENTS_ENVIRONMENT).build();
        // Each call returns a new client tied to this activity.
        return Wallet.getPaymentsClient(activity, walletOptions);
    }
}
