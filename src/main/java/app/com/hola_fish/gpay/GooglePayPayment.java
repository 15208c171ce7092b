package app.com.hola_fish.gpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.com.hola_fish.R;

import com.google.android.gms.wallet.PaymentsClient;

public class GooglePayPayment {
    private PaymentsClient paymentsClient;
    /**
     * Request code the calling activity sees in onActivityResult for this launch.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 493;
    private View mView;
    private Activity mActivity;
    private String mAmount, mTransactionId, mSku, mTransactionNote;

    public void startPaymentFlow(Activity activity, View view, String transactionID, String amount, String orderID, String transactionNote) {
        mActivity = activity;
        mView = view;
        mAmount = amount;
        mTransactionId = transactionID;
        mSku = orderID;
        mTransactionNote = transactionNote;

        // The builder encodes each query value. Currency is fixed to INR, and the order id travels
        // under the url key.
        Uri uri = new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", mActivity.getResources().getString(R.string.merchant_vpa_value))
                .appendQueryParameter("pn", mActivity.getResources().getString(R.string.merchant_name_value))
                .appendQueryParameter("mc", mActivity.getResources().getString(R.string.mcc_value))
                .appendQueryParameter("tr", mTransactionId)
                .appendQueryParameter("tn", mTransactionNote)
                .appendQueryParameter("am", mAmount)
                .appendQueryParameter("cu", "INR")
                .appendQueryParameter("url", mSku)
                .build();


        Intent upiIntent = new Intent(Intent.ACTION_VIEW);
        upiIntent.setData(uri);
        // Limiting the intent to one package skips the app chooser. If that package is not
        // installed, startActivityForResult throws ActivityNotFoundException, which is not caught
        // here.
        upiIntent.setPackage("com.google.android.apps.nbu.paisa.user");
        mActivity.startActivityForResult(upiIntent,LOAD_PAYMENT_DATA_REQUEST_CODE );
    }
}
