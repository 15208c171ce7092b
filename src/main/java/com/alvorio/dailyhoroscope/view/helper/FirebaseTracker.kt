package com.alvorio.dailyhoroscope.view.helper

import android.content.Context
import android.os.Bundle

class FirebaseTracker {
    companion object {
        @JvmField var HF_CLICK = "hf_click"
        @JvmField var HF_VISIT = "hf_visit"
        @JvmField var HF_PAYMENT_DETAILS_CLICK = "hf_payment_details"
        @JvmField var HF_PG_SELECTION = "hf_payment_gateway_selection"
        @JvmField var HF_SET = "hf_set"
        @JvmField var HF_PURCHASE = "hf_purchase"
        @JvmField var HF_PURCHASE_ATTEMPT = "hf_pay_attempt"
        @JvmField var HF_NOTIFICATION = "hf_notification"
        @JvmField var MCA_GENERAL = "mca_general"
        @JvmField var MCA_DEBUG = "mca_debug"
        @JvmField var PURCHASE = "purchase"
        /**
         * Read by FirebaseEventTracker.trackPurchase to truncate each purchase parameter to this
         * many characters.
         */
        @JvmField var VALUE_MAX_LENGTH = 100
        @JvmField var FH_GENERAL = "fh_general"
        @JvmField var FH_CLICK = "fh_click"

        @JvmField var MCA_CONTINUE_TO_CART = "mca_continue_to_cart"
        @JvmField var MCA_CONTINUE_PAYMENT = "mca_continue_to_payment"
        @JvmField var MCA_SHOW_VIDEO_BUY_NOW = "mca_showvideo_buy_now"
    }

    /**
     * values follows the positional order source, screen, description, label, value, currency. A
     * null context or event throws NullPointerException here, on the caller's thread, before
     * anything is launched.
     */
    fun track(
        context: Context?,
        userId: String,
        event: String?,
        values: Array<String>
    ) {
        FirebaseEventTracker.trackPurchaseEventAsynchronous(context!!, userId, event!!, values)
    }

    /**
     * The bundle is logged as given under event, with no truncation or key mapping.
     */
    fun trackEvents(
        context: Context?,
        userId: String,
        event: String?,
        bundle: Bundle
    ) {
        FirebaseEventTracker.trackEventAsynchronous(context!!,userId,event!!,bundle)
    }


}
