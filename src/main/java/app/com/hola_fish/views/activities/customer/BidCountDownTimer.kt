/*
 * Runs the live countdown for a bid on the product screen. Each tick writes the remaining time
 * into tvTime. Once less than a second is left, it sends a CLOSE update for the current bid
 * through the activity's view model. The activity's mCurrentBid, mProductID, mUserID and
 * auth_token must be set before the timer starts.
 */
package app.com.hola_fish.views.activities.customer

import android.os.CountDownTimer
import android.widget.TextView

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.models.user.Bid.PostUpdateBid

import java.util.concurrent.atomic.AtomicReference

class BidCountDownTimer(val activity: ProductDetailActivity, private val endTimeStamp: Long, val currentTimeStamp: String, val different: AtomicReference<Long?>, millisecondInFuture: Long, countDownInterval: Long) : CountDownTimer(millisecondInFuture, countDownInterval) {
    override fun onFinish() {

    }
    override fun onTick(millisUntilFinished: Long) {
        // Hours wrap at 24, and no field is zero-padded: 3,725,000 ms shows as "1:2:5".
        val diffHours = millisUntilFinished / (60 * 60 * 1000) % 24
        val diffSeconds = millisUntilFinished / (1000) % 60
        val diffMinutes = millisUntilFinished / (60 * 1000) % 60

        // When less than an hour is left, the hour part is dropped, so 125,000 ms shows as "2:5".
        if (diffHours != 0L) {
            activity.findViewById<TextView>(R.id.tvTime).text = "$diffHours:$diffMinutes:$diffSeconds"
        } else {
            activity.findViewById<TextView>(R.id.tvTime).text = "$diffMinutes:$diffSeconds"
        }

        // Close the bid on the last tick, once less than a second is left before the end timestamp
        if (millisUntilFinished / 1000 == 0L) {
            val postBid = PostUpdateBid("", activity.mCurrentBid, activity.mCurrentBid.toDouble(), activity.mProductID, "CLOSE",
                AppPreferences.init(activity).getString("username"), activity.mUserID, activity.mUserID
            )
            activity.mUserHomeViewModel.updateBid(activity.auth_token,postBid)


        }
    }

}
