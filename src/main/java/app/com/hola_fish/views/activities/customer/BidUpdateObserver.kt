/*
 * Handles each bid update pushed to the product screen and keeps the activity's bid state and
 * views in step. While the status is OPEN, a bid from another user briefly slides a banner in. Any
 * other status posts "refresh" on the default EventBus and shows a win or lose dialog. Both paths
 * then store maxBid as the activity's current bid, which the countdown timer later reads. Null
 * updates are ignored.
 */
package app.com.hola_fish.views.activities.customer

import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import app.com.hola_fish.R
import app.com.hola_fish.models.user.Bid.PojoBid

import org.greenrobot.eventbus.EventBus

class BidUpdateObserver(val activity: ProductDetailActivity) : Observer<PojoBid> {
    override fun onChanged(t: PojoBid?) {
        t?.let {
            activity.mStatus =t.status
            if (activity.mStatus == "OPEN") {
                // The user's own bids never show the banner.
                if(t.bidderID!=activity.mUserID) {
                    activity.findViewById<RelativeLayout>(R.id.rlTop).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_down))
                        activity.findViewById<RelativeLayout>(R.id.rlTop).visibility = View.VISIBLE
                        // A Handler made without arguments posts to the current thread's looper,
                        // so the hide runs on the thread that delivered the update.
                        val handler = Handler()
                        // Hide the banner again after three seconds
                        handler.postDelayed(Runnable {
                            activity.findViewById<RelativeLayout>(R.id.rlTop).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up))
                            activity.findViewById<RelativeLayout>(R.id.rlTop).visibility = View.GONE
                        }, 3000)
                    }

            } else {
                // Any status other than "OPEN" counts as closed.
                EventBus.getDefault().post("refresh")
                if(t.winnerId == activity.mUserID){
                    activity.showDialog(activity,"You Won Bid")
                    Log.e("TAG", "onCreate: winner ")
                }else{
                    activity.bitClose(activity,"${t.bidderName} is won Bid ")
                    Log.e("TAG", "onCreate: bid close  ")
                }
            }
            activity.mCurrentBid = "${t.maxBid}"
            activity.findViewById<TextView>(R.id.tvCurrentbid).text = "₹${activity.mCurrentBid}/kg"
            activity.findViewById<TextView>(R.id.tvBidAmount).text = "₹${activity.mCurrentBid}/kg"
            activity.findViewById<TextView>(R.id.tvCurrentBidAmount).text = "${t.bidderName} Bid on Product "

        }
    }
}
