/*
 * Shows the checkout cart rows and lets the user change each product's buy quantity in half-unit
 * steps or delete a row. The list set by updateList is the shared state: each holder reads its row
 * by adapterPosition, the plus and minus buttons write buyQuantity straight into that Data object,
 * then pass the whole list to the hosting activity through OnCheckoutCLick and rebind every row.
 * Deleting only reports the position, so removing the row and calling updateList again is up to
 * the activity.
 */
package app.com.hola_fish.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.R
import app.com.hola_fish.models.user.cart.Data
import app.com.hola_fish.views.activities.customer.CheckoutActivity
import com.bumptech.glide.Glide
import java.text.DecimalFormat

class CheckoutListAdapter(
    val context: CheckoutActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced wholesale by updateList; the click handlers change its Data objects in place, so
     * the activity's listener sees the same objects the rows show.
     */
    private var mDataList = mutableListOf<Data>()
    /**
     * Shows at most one decimal and drops a zero fraction, e.g. 2.0 becomes "2" and 2.5 stays
     * "2.5".
     */
    var format = DecimalFormat("0.#")


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context)
                .inflate(R.layout.row_checkout, parent, false)
        return ListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: ListViewHolder = holder as ListViewHolder
        viewHolder.bindListView()
    }

    fun updateList(parcelableArrayListExtra: ArrayList<Data>) {
        mDataList.clear()
        mDataList.addAll(parcelableArrayListExtra)
        notifyDataSetChanged()
    }

    inner class ListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindListView() {
            // Everything is read through adapterPosition, so listeners set here act on whatever
            // row the holder shows when clicked.
            Glide.with(context).load(mDataList[adapterPosition].productId.imageOne).into(itemView.findViewById<ImageView>(R.id.ivImage))
            itemView.findViewById<TextView>(R.id.tvName).text = mDataList[adapterPosition].productId.name
            itemView.findViewById<TextView>(R.id.tvCount).text = "" + format.format(mDataList[adapterPosition].productId.buyQuantity)
            var quan=mDataList[adapterPosition].productId.buyQuantity
            if(mDataList[adapterPosition].productId.orderType=="auction"){
                // Auction rows show the highest bid and unit, not a total; other rows show price
                // times buyQuantity, e.g. 200 × 1.5 gives 300.0.
                itemView.findViewById<TextView>(R.id.tvPrice).text = ("\u20B9" + mDataList[adapterPosition].productId.maxBid+" "+mDataList[adapterPosition].productId.unit)
            }else{
                itemView.findViewById<TextView>(R.id.tvPrice).text = ("\u20B9" + mDataList[adapterPosition].productId.price?.times(quan))
            }


            // Stock left after this purchase: quantity minus buyQuantity, formatted with the same
            // one-decimal format.
            itemView.findViewById<TextView>(R.id.tvQuantitys).text = format.format((mDataList[adapterPosition].productId.quantity?.minus(mDataList[adapterPosition].productId.buyQuantity))).toString()

            itemView.findViewById<ImageView>(R.id.ivMinus).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    // The count is read back from the text view, so its formatting decides the
                    // checks below.
                    val count = itemView.findViewById<TextView>(R.id.tvCount).text.toString()
                    if (mDataList[adapterPosition].productId.orderType != "normal")
                    {
                        // Non-normal rows stop lowering at text "1" or "2"; e.g. "2.5" drops to
                        // "2.0", the rebind rewrites it as "2", and the next tap does nothing.
                        if (count!="1"&&count!="2") {
                            itemView.findViewById<TextView>(R.id.tvCount).text = (count.toDouble()-0.5).toString()
                            mDataList[adapterPosition].productId.buyQuantity = (count.toDouble()-0.5)
                            (context as OnCheckoutCLick).onCLick(mDataList)
                            var quan=mDataList[adapterPosition].productId.buyQuantity
                            itemView.findViewById<TextView>(R.id.tvPrice).text=("\u20B9" + mDataList[adapterPosition].productId.price?.times(quan));
                            notifyDataSetChanged()
                        }
                    } else {
                        // Normal rows can go down to 0.5 but not below, e.g. "1" becomes "0.5" and
                        // then further taps are ignored.
                        if (count != "0.5") {
                            itemView.findViewById<TextView>(R.id.tvCount).text = (count.toDouble()-0.5).toString()
                            mDataList[adapterPosition].productId.buyQuantity = (count.toDouble()-0.5)
                            var quan=mDataList[adapterPosition].productId.buyQuantity
                            itemView.findViewById<TextView>(R.id.tvPrice).text=("\u20B9" + mDataList[adapterPosition].productId.price?.times(quan));
                            try{
                                (context as OnCheckoutCLick).onCLick(mDataList)
                            }catch (e:Exception){

                            }

                            notifyDataSetChanged()
                        }
                    }

                }
            })

            itemView.findViewById<ImageView>(R.id.ivAdd).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val count = itemView.findViewById<TextView>(R.id.tvCount).text.toString().toDouble()
                    // A null stock counts as 0.0, so adding is blocked; otherwise e.g. stock 3
                    // allows 2.5 to go up to 3.0 but no further.
                    if (count + 0.5 <= mDataList[adapterPosition].productId.quantity ?: 0.0) {
                        itemView.findViewById<TextView>(R.id.tvCount).text = (count + 0.5).toString()
                        mDataList[adapterPosition].productId.buyQuantity = (count + 0.5)
                        var quan=mDataList[adapterPosition].productId.buyQuantity
                        itemView.findViewById<TextView>(R.id.tvPrice).text=("\u20B9" +mDataList[adapterPosition].productId.price?.times(quan));
                        (context as OnCheckoutCLick).onCLick(mDataList)
                        // Rebinding reformats the count and refreshes the remaining-stock text for
                        // every row.
                        notifyDataSetChanged()
                    }
                }

            })
            itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    (context as OnCheckoutCLick).onDelete(adapterPosition)
                }
            })
        }

    }

    /**
     * Must be implemented by the CheckoutActivity passed in, since every click handler casts the
     * context to it.
     */
    public interface OnCheckoutCLick {
        fun onCLick(_id: List<Data>)
        fun onDelete(position: Int)
    }

}
