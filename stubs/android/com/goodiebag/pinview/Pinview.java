// Stand-in for the Pinview OTP entry view (com.goodiebag:pinview), which no registry here serves.
package com.goodiebag.pinview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A single EditText here; Pinview shows one box per digit.
 */
public class Pinview extends EditText {
    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return getText().toString();
    }
}
