/*
 * Lists auctions inside a fragment. Each row shows the product image, name and size, and either an
 * "upcoming" label or a live countdown with a Place Bid button. onBindViewHolder turns scheduledAt
 * and unScheduleAt into UTC epoch seconds and compares them with the current time. Only running
 * auctions get click handlers and a CountDownTimer, which is stored in the row's tag so a later
 * bind can cancel it. When a countdown ends, the auction is removed, the host fragment receives
 * the remaining list through OnAuctionCLick, and the whole list is redrawn.
 */
package app.com.hola_fish.views.adapter

import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.com.hola_fish.R
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.Auction
import app.com.hola_fish.views.activities.customer.ProductDetailActivity

import com.bumptech.glide.Glide

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import kotlinx.android.synthetic.main.row_order.view.*

/**
 * Adapter showing auction items with a countdown to the end of each running auction.
 */

class AuctionListAdapter(val context: Fragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // This list is changed both by updateList and by finishing countdowns.
    private var mDataList: MutableList<Auction> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // requireActivity throws if the fragment is no longer attached when rows are created.
        val view = LayoutInflater.from(context.requireActivity()).inflate(R.layout.row_order, parent, false)
        return ListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ListViewHolder).bindListView()
        // a row bound again stops the countdown (kept in its tag) of the auction it showed before
        (holder.itemView.tag as? CountDownTimer)?.cancel()
        holder.itemView.btnAddToCart.setText("Place Bid")
        holder.itemView.btnAddToCart.setVisibility(View.VISIBLE)
        // Recycled rows are reset here; the branch below decides the button and label.
        holder.itemView.tvPriceLabel.visibility = View.GONE
        holder.itemView.tvPrices.visibility = View.GONE
        holder.itemView.tvoutofstock.visibility = View.GONE


        Glide.with(context)
            .load(mDataList!!.get(position).productId.imageOne)
            .into(holder.itemView.ivProductImage)
        holder.itemView.tvItemName.setText(mDataList!!.get(position).productId.name)
        holder.itemView.tvSize.setText(mDataList!!.get(position).productId.size)
        holder.itemView.tvPrices.setText("₹" + mDataList!!.get(position).productId.price)

        val str_date = mDataList!!.get(position).scheduledAt
        // The 'Z' is a literal, so the zone is set to UTC on the next line; without that, the
        // device zone would shift every time. parse throws ParseException on a string that doesn't
        // match, and this first parse sits outside any try.
        val sdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdf1.timeZone = TimeZone.getTimeZone("UTC")
        val date: Date = sdf1.parse(str_date)
        // Milliseconds are divided down to whole seconds, to compare with currentUtc.
        val start: Long = date.getTime() / 1000
        println("start is " + start)

        val end_date = mDataList!!.get(position).unScheduleAt
        val d1: Date = sdf1.parse(end_date)
        val end: Long = d1.getTime() / 1000
        println("end is " + end)
        val currentUtc = System.currentTimeMillis() / 1000


        Log.e("TAG", "setData: " + currentUtc)

        holder.itemView.tvOrderUpcoming.setVisibility(View.VISIBLE)
        // A row counts as upcoming when start+1 > now, i.e. start >= now, or when end <= now. For
        // example, with start 1000 and now 1000, 1001 > 1000 gives upcoming; at now 1001 with end
        // 5000 the auction is running. Ended auctions also take this branch.
        if (start+1>currentUtc.toLong() ||end<=currentUtc
        ) {
            holder.itemView.tvOrderUpcoming.setText(context.getString(R.string.upcoming))
            holder.itemView.btnAddToCart.setVisibility(View.GONE)
            // This clears a click listener left by an earlier binding of this recycled row.
            holder.itemView.setOnClickListener(null)

        } else {
            holder.itemView.btnAddToCart.setVisibility(View.VISIBLE)
            Log.e("TAG", "setData: AUction start")


            holder.itemView.btnAddToCart.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var go = Intent(context.requireContext(), ProductDetailActivity::class.java)
                    // The extra carries the auction's _id, looked up by the position captured at
                    // bind time.
                    go.putExtra("ProductID", mDataList!!.get(position)._id)
                    context.startActivity(go)


                }
            })






            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var go = Intent(context.requireContext(), ProductDetailActivity::class.java)
                    go.putExtra("ProductID", mDataList!!.get(position)._id)
                    context.startActivity(go)


                }
            })

            try {
                val startDate = sdf1.parse(str_date)
                val endDate = sdf1.parse(end_date)
                // The current time is passed as a string, and printDifference converts it back
                // with toInt.
                printDifference(startDate, endDate, currentUtc.toString(), end,holder.itemView,position)
            } catch (e: ParseException) {
                e.printStackTrace()
            }


        }


    }

    // This replaces the whole list and rebinds every row, and each rebind cancels that row's old
    // countdown.
    fun updateList(normal: List<Auction>) {
        mDataList!!.clear()
        mDataList!!.addAll(normal)
        notifyDataSetChanged()


    }

    // The host fragment must implement this; onFinish casts context to it and would throw
    // ClassCastException otherwise.
    interface OnAuctionCLick {

        fun onCLick(_id: List<Auction>)

    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)

    }


    // The holder does no binding of its own; all row setup happens in onBindViewHolder.
    private inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bindListView() {
        }
    }


    // Starts a countdown for endTimeStamp minus the current seconds. For example, end 5000 and now
    // 1400 gives 3600 s. The timer is kept in the row's tag; startDate and endDate are only
    // printed.
    fun printDifference(
        startDate: Date,
        endDate: Date,
        currentTimeStamp: String,
        endTimeStamp: Long,
        itemView: View,
        position: Int
    ) {
        // remaining time in seconds
        var different = endTimeStamp - currentTimeStamp.toInt()
        println("startDate : $startDate")
        println("endDate : $endDate")
        println("different : $different")
        itemView.btnAddToCart.setVisibility(View.VISIBLE)
        val auction = mDataList[position]

        // The timer ticks once a second until the remaining time, converted to milliseconds, runs
        // out.
        itemView.tag = object : CountDownTimer(different * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Hours are taken mod 24, so whole days are dropped, and fields are not
                // zero-padded. For example, 90000000 ms (25 h) shows "1:0:0", and 65000 ms shows
                // "1:5".
                var hour = millisUntilFinished / 3600000 % 24
                val minute = millisUntilFinished / 60000 % 60
                val second: Long = millisUntilFinished / 1000 % 60

                // The hour part is left out once fewer than one hour remains.
                if (hour.toInt() != 0) {
                    itemView.tvOrderUpcoming.setText("$hour:$minute:$second")
                }else {

                    itemView.tvOrderUpcoming.setText( "$minute:$second")
                }


                if (currentTimeStamp.toLong() == endTimeStamp) {
                    itemView.tvOrderUpcoming.setVisibility(View.GONE)

                }

            }

            override fun onFinish() {
                // The auction is removed by the object captured at bind time rather than by
                // position, so it is still found after earlier removals shift the indexes.
                mDataList.remove(auction)
                (context as OnAuctionCLick).onCLick(mDataList)

                notifyDataSetChanged()


            }
        }.start()


    }

}
