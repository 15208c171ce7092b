/*
 * Sends analytics events to Firebase from a background coroutine scope and records any failure to
 * Crashlytics. Both public async entry points launch on the shared IO scope and return at once, so
 * callers never wait for logging. Purchase events arrive as a positional string array that is
 * turned into a Bundle of named parameters. Generic events pass their Bundle through unchanged. In
 * both paths an exception is caught, and the user id and the event payload as JSON are attached to
 * the Crashlytics record.
 */
package com.alvorio.dailyhoroscope.view.helper

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object FirebaseEventTracker {

    /**
     * Shared by every launch in this object and never cancelled here, so queued events keep
     * running after the calling screen is gone.
     */
    val scope = CoroutineScope(Job() + Dispatchers.IO)

    fun trackPurchaseEventAsynchronous(
        context: Context,
        userId: String,
        name: String,
        value: Array<String>
    ) {
        scope.launch(Dispatchers.IO) {
            trackPurchase(context, userId, name, value)
        }
    }

    fun trackEventAsynchronous(
        context: Context,
        userId: String,
        name: String,
        bundle: Bundle
    ) {
        scope.launch(Dispatchers.IO) {
            trackEvents(context, userId, name, bundle)
        }
    }

    /**
     * If value is empty, nothing is logged. Otherwise each of the six keys takes the entry at the
     * same index. Entries past the sixth are ignored, and missing or empty ones leave their key
     * out of the bundle.
     */
    private fun trackPurchase(
        context: Context,
        userId: String,
        name: String,
        value: Array<String>
    ) {
        try {
            if (value.isNotEmpty()) {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

                // Entries of value are mapped onto these keys by position
                val fb_params: Array<String> =
                    "source,screen,description,label,value,currency".split(",").toTypedArray()
                val bundle: Bundle = Bundle()

                for ((i: Int, key: String) in fb_params.withIndex()) {
                    var params: String = if (value.size > i) value.get(i) else ""

                    // Cut to FirebaseTracker.VALUE_MAX_LENGTH (100) before the INR marker is
                    // stripped, so stripping can make the kept text shorter than the limit.
                    if (params != "" && params.length > FirebaseTracker.VALUE_MAX_LENGTH) {
                        params =
                            params.substring(0, FirebaseTracker.VALUE_MAX_LENGTH)
                    }

                    if (params != "") {
                        if (params.contains("INR")) params = params.replace("INR", "")

                        // Only "value" is sent as a number: "499INR" becomes 499.0. Non-numeric
                        // text throws NumberFormatException, and then no event is logged.
                        if (key == "value") bundle.putDouble(
                            key,
                            params.toDouble()
                        ) else bundle.putString(
                            key,
                            params
                        )
                    }
                }

                firebaseAnalytics.logEvent(
                    name,
                    bundle
                )
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().setUserId(userId)
            FirebaseCrashlytics.getInstance().recordException(e)
            val string = Gson().toJson(value)
            FirebaseCrashlytics.getInstance()
                .setCustomKey("StringArray", string)
        }
    }

    /**
     * Public and synchronous: a direct call logs on the caller's thread rather than through the
     * scope.
     */
    fun trackEvents(
        context: Context?,
        userId: String?,
        name: String?,
        bundle: Bundle
    ) {
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)

            firebaseAnalytics.logEvent(
                name!!,
                bundle
            )

        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setUserId(userId!!)
            FirebaseCrashlytics.getInstance().recordException(e)
            val string = Gson().toJson(bundle)
            FirebaseCrashlytics.getInstance()
                .setCustomKey("StringArray", string)
        }
    }
}
