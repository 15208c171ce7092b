/*
 * Shows cart items as RecyclerView rows with an image, name, size, price, remaining stock and a
 * half-unit quantity stepper. The list is filled through updateList. Each minus or add tap writes
 * the new buyQuantity straight into the shared list item, hands the whole list to the hosting
 * activity through OnCartCLick.onCLick and then redraws every row. Delete taps only report ids to
 * the activity and leave the list as it is.
 */
package app.com.hola_fish.views.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.hola_fish.R
import app.com.hola_fish.models.user.cart.Data

import com.bumptech.glide.Glide

import java.text.DecimalFormat

/**
 * The activity given here is cast to OnCartCLick in every click handler, so it is expected to
 * implement that interface.
 */
class CartListAdapter(val context: Activity) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mDataList: MutableList<Data> = ArrayList()
    /**
     * Prints at most one decimal place, so 2.0 shows as "2" and 2.5 as "2.5".
     */
    var format = DecimalFormat("0.#")

    /**
     * Callbacks to the hosting activity: onCLick gets the full, changed list, and onDelete gets
     * the cart entry id, the product id, the order type and the row position.
     */
    public interface OnCartCLick {
        fun onCLick(_id: List<Data>)
        fun onDelete(
            _id: String,
            position: String,
            orderType: String,
            adapterPosition: Int
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_cart, parent, false)
        return ListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as ListViewHolder).bindListView(mDataList.get(position))
    }

    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindListView(data: Data) {
            // A row whose productId is null is not bound and gets no click listeners.
            if (data.productId != null) {
                Glide.with(context).load(data.productId.imageOne)
                    .into(itemView.findViewById<ImageView>(R.id.ivImage))
                itemView.findViewById<TextView>(R.id.tvName).text = data.productId.name

                itemView.findViewById<TextView>(R.id.tvSize).text = data.productId.size
                var quantity = mDataList[adapterPosition].productId.buyQuantity


                // Auction items show maxBid as it is; other items show unit price times
                // buyQuantity, for example 200 × 1.5 = 300.0.
                if (data.productId.orderType == "auction") {
                    itemView.findViewById<TextView>(R.id.tvPrices).text =
                        "₹" + data.productId.maxBid

                } else {
                    itemView.findViewById<TextView>(R.id.tvPrices).text =
                        "₹" + data.productId.price?.times(quantity)
                }

                // Remaining stock after the quantity already in the cart
                itemView.findViewById<TextView>(R.id.tvQuantitys).text =
                    format.format(data.productId.quantity?.minus(data.productId.buyQuantity))
                        .toString()
                // buyQuantity is formatted here, so after notifyDataSetChanged the count text
                // reads "2" rather than the "2.0" written by the click handlers.
                itemView.findViewById<TextView>(R.id.tvCount).text =
                    "" + format.format(data.productId.buyQuantity)

                itemView.findViewById<ImageView>(R.id.ivMinus).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The current quantity is read back from the TextView text rather than
                        // from the model.
                        var getCount =
                            itemView.findViewById<TextView>(R.id.tvCount).text.toString()
                        if (data.productId.orderType !="normal") {
                            // For order types other than "normal", the minus tap does nothing when
                            // the shown count is exactly "1" or "2"; otherwise it subtracts 0.5,
                            // so "3" becomes 2.5.
                            if (getCount != "1" && getCount != "2") {
                                itemView.findViewById<TextView>(R.id.tvCount).text =
                                    (getCount.toDouble() - .5).toString()
                                mDataList[adapterPosition].productId.buyQuantity =
                                    getCount.toDouble() - .5

                                var quantity = mDataList[adapterPosition].productId.buyQuantity

                                itemView.findViewById<TextView>(R.id.tvPrices).text =
                                    "₹" + data.productId.price?.times(quantity)

                                (context as OnCartCLick).onCLick(
                                    mDataList
                                )
                                notifyDataSetChanged()
                            }
                        } else {
                            // For "normal" orders, the minus tap only stops at "0.5", so the
                            // quantity steps down 0.5 at a time to that floor.
                            if (getCount != "0.5") {
                                itemView.findViewById<TextView>(R.id.tvCount).text =
                                    (getCount.toDouble() - .5).toString()
                                mDataList[adapterPosition].productId.buyQuantity =
                                    getCount.toDouble() - .5

                                var quantity = mDataList[adapterPosition].productId.buyQuantity

                                itemView.findViewById<TextView>(R.id.tvPrices).text =
                                    "₹" + data.productId.price?.times(quantity)

                                (context as OnCartCLick).onCLick(
                                    mDataList
                                )
                                notifyDataSetChanged()
                            }
                        }
                    }
                })

                itemView.findViewById<ImageView>(R.id.ivAdd).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View?) {

                        var getCount =
                            itemView.findViewById<TextView>(R.id.tvCount).text.toString()
                                .toDouble()

                        // The add tap only goes ahead while the new count stays within the stock.
                        // With a stock of 2.5, a count of 2.0 can rise to 2.5 but no further. A
                        // null stock counts as 0.0, which blocks every increase.
                        if (getCount + .5 <= data.productId.quantity ?: 0.0) {
                            itemView.findViewById<TextView>(R.id.tvCount).text =
                                (getCount + .5).toString()
                            mDataList[adapterPosition].productId.buyQuantity = getCount + .5

                            var quantity = mDataList[adapterPosition].productId.buyQuantity

                            itemView.findViewById<TextView>(R.id.tvPrices).text =
                                "₹" + data.productId.price?.times(quantity)
                            (context as OnCartCLick).onCLick(mDataList)
                            // Rebinding every row refreshes the price, count and remaining-stock
                            // texts from the updated buyQuantity.
                            notifyDataSetChanged()
                        }
                    }
                })

                // The adapter does not remove the row here; the activity has to drop the item and
                // call updateList. orderType is asserted non-null.
                itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        (context as OnCartCLick).onDelete(
                            mDataList[adapterPosition]._id,
                            mDataList[adapterPosition].productId._id,
                            mDataList[adapterPosition].productId.orderType!!,
                            adapterPosition
                        )
                    }
                })
            }
        }
    }

    /**
     * Replaces the whole content in place and redraws every row, so callers must pass the complete
     * cart each time.
     */
    fun updateList(data: List<Data>) {
        mDataList.clear()
        mDataList.addAll(data)
        notifyDataSetChanged()
    }
}
