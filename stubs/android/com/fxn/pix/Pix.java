// Stand-in for the Pix image picker (com.fxn769:pix), which no registry here serves.
package com.fxn.pix;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class Pix {
    public static final String IMAGE_RESULTS = "image_results";

    public static void start(FragmentActivity context, Options options) {
        // Opens the system picker, not Pix's camera screen.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        context.startActivityForResult(intent, options.requestCode);
    }
}
