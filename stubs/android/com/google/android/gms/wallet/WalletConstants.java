// Stand-in for Google Pay's wallet (com.google.android.gms:play-services-wallet), which no registry here serves.
package com.google.android.gms.wallet;

public class WalletConstants {
    public static final int ENVIRONMENT_TEST = 3;
}
