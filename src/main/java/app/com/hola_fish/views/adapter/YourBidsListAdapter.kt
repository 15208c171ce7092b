/*
 * Shows the user's bids inside YourBidsActivity. Each row has the product name, size, current bid,
 * image and a won/lost badge. updateList replaces the list and redraws. Rows set no click
 * handling.
 */
package app.com.hola_fish.views.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.com.hola_fish.R
import app.com.hola_fish.models.user.Bid.Data
import app.com.hola_fish.views.activities.customer.YourBidsActivity

import com.bumptech.glide.Glide

class YourBidsListAdapter(val context: YourBidsActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mDataList: MutableList<Data> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_bids, parent, false);
        return ListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val listHolder = holder as ListViewHolder
        listHolder.bindListView(mDataList[i])
    }

    fun updateList(data: List<Data>) {
        mDataList.clear()
        mDataList.addAll(data)
        notifyDataSetChanged()
    }

    private inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindListView(data: Data) {
            // run lets the Data fields productId, isWinner and currentBid be read without
            // qualifying them inside the block.
            data.run {
                // productId may be null, in which case the text is set to null, which a TextView
                // shows as empty.
                itemView.findViewById<TextView>(R.id.tvName).text = productId?.name
                itemView.findViewById<TextView>(R.id.tvSize).text = productId?.size
                // Only the exact string "YES" counts as a win, so null, "yes" or any other value
                // shows LOSE on red. Both branches set the color and the text, so a recycled row
                // never keeps the previous bid's badge.
                if (isWinner == "YES") {
                    itemView.findViewById<CardView>(R.id.ivDelete).setCardBackgroundColor(Color.GREEN)
                    itemView.findViewById<TextView>(R.id.tvStataus).text = "WON"
                } else {
                    itemView.findViewById<CardView>(R.id.ivDelete).setCardBackgroundColor(Color.RED)
                    itemView.findViewById<TextView>(R.id.tvStataus).text = "LOSE"
                }
                itemView.findViewById<TextView>(R.id.tvPrices).text = "₹" + currentBid
                Glide.with(context).load(productId?.imageOne).into(itemView.findViewById<ImageView>(R.id.ivImage))
            }
        }
    }
}
