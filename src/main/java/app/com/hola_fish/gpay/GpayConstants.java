package app.com.hola_fish.gpay;

import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fixed settings for a Google Pay API request. Every value is set once, when the class
 * initialises.
 */
public class GpayConstants {
    /**
     * Use PAYMENTS_ENVIRONMENT_PRODUCTION for the PaymentsClient environment when you are ready to
     * process live transactions with real cards. The production environment only accepts tokens from
     * production ready and approved apps.
     */
    public static final int PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_TEST;

    /**
     * The allowed networks to be requested from the API. If the user has cards from networks not
     * specified here in their account, these will not be offered for them to choose in the popup.
     */
    public static final List<String> SUPPORTED_NETWORKS = Arrays.asList(
            "AMEX",
            "DISCOVER",
            "JCB",
            "MASTERCARD",
            "VISA");

    /**
     The methods of authentication that your app supports. If your app supports only device-resident payment
     credentials (PAN_ONLY), then you must support the CRYPTOGRAM_3DS authentication method to satisfy PCI
     DSS requirements. To support both device-resident and Google-stored payment credentials, you must
     support the PAN_ONLY and CRYPTOGRAM_3DS authentication methods in your request.

     PAN_ONLY------ Card numbers associated with a Google Account, which requires CRYPTOGRAM_3DS
     CRYPTOGRAM_3DS- Card numbers on file with Google, including cards stored in your app
     */
    public static final List<String> SUPPORTED_METHODS = Arrays.asList(
            "PAN_ONLY",
            "CRYPTOGRAM_3DS");


    /**
     * The name of your payment processor/gateway. Please refer to their documentation for more
     * information.
     */
    public static final String PAYMENT_GATEWAY_TOKENIZATION_NAME = "example";

    /**
     * Custom parameters required by the processor/gateway. In many cases, your processor / gateway
     * will only require a gatewayMerchantId. Please refer to your processor's documentation for more
     * information. The number of parameters required and their names vary depending on the processor.
     */
    public static final HashMap<String, String> PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS = new HashMap<String, String>()
    {

        { put("gateway", "example");
            // Double-brace initialisation: an anonymous HashMap subclass runs these puts once in
            // its instance initialiser. The result is an ordinary mutable HashMap shared by every
            // reader.
            put("gatewayMerchantId", "REPLACE_ME");

        }
    };


    /**
     * The supported Country codes string is a list of ISO 3166-1 alpha-2 country codes. This field is
     * required and used for filtering valid payment methods.
     * The default value is set to "US" for testing, it should be set to your own country.
     */
    public static final String COUNTRY_CODE = "US";

    /**
     * The supported currency code. This field is required and used for filtering valid payment methods.
     */
    public static final String CURRENCY_CODE = "USD";

    /**
     * Countries to which shipping is supported.
     */
    public static final List<String> SHIPPING_SUPPORTED_COUNTRIES =
            Arrays.asList(
                    "US",
                    "GB");
    /**
     * Also used as the publicKey entry of DIRECT_TOKENIZATION_PARAMETERS, so changing this
     * constant changes the key that map carries.
     */
    public static final String DIRECT_TOKENIZATION_PUBLIC_KEY = "REPLACE_ME";

    /**
     * Parameters for direct tokenization, kept apart from the gateway map above. protocolVersion
     * and publicKey are sent together.
     */
    public static final HashMap<String, String> DIRECT_TOKENIZATION_PARAMETERS = new HashMap<String, String>()
    {
        { put("protocolVersion", "ECv2");
            // The key is a compile-time constant String, so its value is inlined here and does not
            // depend on field order.
            put("publicKey", DIRECT_TOKENIZATION_PUBLIC_KEY);

        }
    };

}
