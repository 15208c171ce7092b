/*
 * Shows a fragment's order rows in a RecyclerView, each with the product image, name, size, prices
 * and stock state. updateList replaces the whole backing list and redraws it. onBindViewHolder
 * then reads each row by position and wires three taps. Add-to-cart and buy-now pass the product
 * and vendor ids to the hosting fragment through onProductClickListener, and a tap on the row
 * opens ProductDetailsActivity. For out-of-stock items the cart button gets a different
 * background, buy-now is hidden, and taps show a toast instead of calling back.
 */
package app.com.hola_fish.views.adapter

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.R
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.Normal
import app.com.hola_fish.views.activities.customer.ProductDetailsActivity
import com.bumptech.glide.Glide

/**
 * The fragment inflates rows, loads images, gives strings and starts activities, and on taps it is
 * cast to onProductClickListener.
 */
class OrderListAdapter(val context: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled only by updateList; it starts empty, so getItemCount is zero before the first update.
     */
    private var mDataList: MutableList<Normal> = mutableListOf()

    /**
     * Implemented by the hosting fragment; both methods get the product id first and the vendor id
     * second.
     */
    interface onProductClickListener {

        fun onAddTO(productID: String, vendorID: String);

        fun onBuyTO(productID: String, vendorID: String);


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context.requireActivity()).inflate(R.layout.row_order, parent, false)
        return ListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as ListViewHolder).bindListView()

        // Hidden on every bind, so this adapter never shows the upcoming label.
        holder.itemView.findViewById<TextView>(R.id.tvOrderUpcoming).visibility = View.GONE
        Glide.with(context)
                .load(mDataList[position].productId.imageOne)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivProductImage))

        holder.itemView.findViewById<TextView>(R.id.tvItemName).text = mDataList[position].productId.name
        holder.itemView.findViewById<TextView>(R.id.tvSize).text = mDataList[position].productId.size
        // Both branches set the visibility of both views because rows are recycled; otherwise a
        // row bound after an item with a max price would keep the old struck-out price. For
        // example, maxMrp 0.0 shows tvEmpty and hides tvmaxPrices.
        if (mDataList[position].productId.maxMrp > 0.0) {
            holder.itemView.findViewById<TextView>(R.id.tvmaxPrices).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvmaxPrices)
                    .text = "\u20B9" + mDataList[position].productId.maxMrp / 2
            holder.itemView.findViewById<TextView>(R.id.tvmaxPrices).apply {

                // Adds the strike-through flag with or, keeping the view's other paint flags.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvmaxPrices).visibility = View.GONE

        }
        holder.itemView.findViewById<TextView>(R.id.tvPrices).text = "\u20B9" + mDataList[position].productId.price / 2

        // Each branch resets the background and both visibilities, so a recycled row does not keep
        // another item's stock state.
        if (mDataList[position].productId.isOutOfStock) {
            holder.itemView.findViewById<AppCompatButton>(R.id.btnAddToCart).setBackgroundResource(R.drawable.drawable_submit_button_outofstock_bg)
            holder.itemView.findViewById<TextView>(R.id.tvoutofstock).visibility = View.VISIBLE
            holder.itemView.findViewById<AppCompatButton>(R.id.btnBuynow).visibility = View.GONE
        } else {
            holder.itemView.findViewById<AppCompatButton>(R.id.btnAddToCart).setBackgroundResource(R.drawable.drawable_submit_button_gradient_bg)

            holder.itemView.findViewById<TextView>(R.id.tvoutofstock).visibility = View.GONE
            holder.itemView.findViewById<AppCompatButton>(R.id.btnBuynow).visibility = View.VISIBLE

        }
        holder.itemView.findViewById<AppCompatButton>(R.id.btnAddToCart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


                // The stock flag is read from the list when the tap happens, not when the row was
                // bound.
                if (!mDataList[position].productId.isOutOfStock) {

                    // If the fragment does not implement onProductClickListener, the cast throws;
                    // the exception is caught and printed, so the tap does nothing.
                    try {
                        (context as onProductClickListener).onAddTO(mDataList[position].productId._id, mDataList[position].vendorId._id)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                else{
                    Toast.makeText(holder.itemView.context,context.getString(R.string.out_of_stock),Toast.LENGTH_SHORT).show()
                }
            }
        })
        holder.itemView.findViewById<AppCompatButton>(R.id.btnBuynow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mDataList[position].productId.isOutOfStock) {
                    try {
                        (context as onProductClickListener).onBuyTO(mDataList[position].productId._id, mDataList[position].vendorId._id)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else{
                    Toast.makeText(holder.itemView.context,context.getString(R.string.out_of_stock),Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Sends the row's own _id, not productId._id, as "ProductID", together with the product's
        // stock flag.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mIntent = Intent(context.requireContext(), ProductDetailsActivity::class.java)
                mIntent.putExtra("ProductID", mDataList[position]._id)
                mIntent.putExtra("isOutOfStock", mDataList[position].productId.isOutOfStock)
                context.startActivity(mIntent)
            }
        })

    }

    /**
     * Clears the list and then copies the given items, so later changes to the caller's list do
     * not reach the adapter; notifyDataSetChanged rebinds every row, and empty input leaves an
     * empty list.
     */
    fun updateList(data: List<Normal>) {
        mDataList.clear()
        mDataList.addAll(data)
        notifyDataSetChanged()

    }

    private class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindListView(

        ) {

        }


    }
}
