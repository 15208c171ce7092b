/*
 * Shows a list of Normal entries as product cards. Each row is filled from the entry's productId
 * fields, and its first image is loaded with Glide. updateList replaces the whole backing list and
 * redraws, after which RecyclerView calls onCreateViewHolder and onBindViewHolder for each visible
 * row. Tapping a row opens ProductDetailsActivity. The add-to-cart button reports to the hosting
 * Activity through onSimilarClickListener, so that Activity must implement it.
 */
package app.com.hola_fish.views.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import app.com.hola_fish.R
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.Normal
import app.com.hola_fish.views.activities.customer.ProductDetailsActivity

import com.bumptech.glide.Glide

class SimilarBidListAdapter(val context: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mDataList: MutableList<Normal> = ArrayList()
    var similarId = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.similar_item, parent, false);
        return ListViewHolder(view)
    }


    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val listHolder = holder as ListViewHolder
        listHolder.bindListView(mDataList.get(i))
        // These two views are hidden after bindListView on every bind, so recycled rows keep them
        // hidden even though bindListView attaches a listener to btnBuynow.
        holder.itemView.findViewById<TextView>(R.id.tvOrderUpcoming).visibility = View.GONE
        holder.itemView.findViewById<AppCompatButton>(R.id.btnBuynow).visibility = View.GONE

    }

    /**
     * item_id is only stored in similarId. The list is cleared before adding, so entries never
     * pile up across calls, and an empty list leaves no rows.
     */
    fun updateList(similarProducts: List<Normal>, item_id: String) {
        this.similarId = item_id
        mDataList.clear()
        mDataList.addAll(similarProducts)
        notifyDataSetChanged()
    }

    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindListView(similarProduct: Normal) {
            // Any exception ends binding of this row at the step that threw and is only printed,
            // so the steps after it are skipped for that row.
            try {
                itemView.findViewById<TextView>(R.id.tvItemName).text = similarProduct.productId.name
                itemView.findViewById<TextView>(R.id.tvSize).text = similarProduct.productId.size
                itemView.findViewById<TextView>(R.id.tvPrices).text = "₹" + similarProduct.productId.price/2
                Glide.with(context).load(similarProduct.productId.imageOne).into(itemView.findViewById<ImageView>(R.id.ivProductImage))
                itemView.setOnClickListener {
                    val intent = Intent(context, ProductDetailsActivity::class.java)
                    // This passes the entry's own _id, not the productId._id that the two buttons
                    // send.
                    intent.putExtra("ProductID", similarProduct._id)
                    context.startActivity(intent)
                }
                itemView.findViewById<AppCompatButton>(R.id.btnAddToCart).setOnClickListener {
                    // If the Activity does not implement onSimilarClickListener, the cast throws,
                    // the exception is printed and the tap does nothing.
                    try {
                        (context as onSimilarClickListener).onAddSimilarTO(similarProduct.productId._id, similarProduct.vendorId._id)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                itemView.findViewById<AppCompatButton>(R.id.btnBuynow).setOnClickListener {
                    try {
                        (context as onSimilarClickListener).onBuySimilarTO(similarProduct.productId._id, similarProduct.vendorId._id)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This is implemented by the Activity passed to the adapter. Both methods receive
     * productId._id first, then vendorId._id.
     */
    interface onSimilarClickListener {
        fun onAddSimilarTO(productID: String, vendorID: String)
        fun onBuySimilarTO(productID: String, vendorID: String)
    }

}
