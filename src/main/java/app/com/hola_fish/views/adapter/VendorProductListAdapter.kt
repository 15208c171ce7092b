/*
 * Lists Product items inside a Fragment, binding each row's name, size, price and first image.
 * updateData swaps the whole list and redraws. Tapping a row opens VendorproductDetailActivity
 * with the product id under "PRODUCTID". The delete icon hands that id to the Fragment through
 * onProductClick.
 */
package app.com.hola_fish.views.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.com.hola_fish.R
import app.com.hola_fish.models.provider.Product
import app.com.hola_fish.views.activities.provider.VendorproductDetailActivity

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class VendorProductListAdapter(val context: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mDataList = mutableListOf<Product>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // requireActivity throws if the Fragment is not attached, so rows can only be created
        // while it is attached.
        val view = LayoutInflater.from(context.requireActivity()).inflate(R.layout.row_vendor_product, parent, false)
        return ListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val listHolder = holder as ListViewHolder
        listHolder.bindListView(mDataList[i])
    }

    /**
     * The old items are cleared before the new ones are added, so repeated calls replace the list
     * rather than append to it.
     */
    fun updateData(products: List<Product>) {
        mDataList.clear()
        mDataList.addAll(products)
        notifyDataSetChanged()
    }

    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindListView(product: Product) {

            // Passing the Fragment to Glide ties the image request to that Fragment's lifecycle.
            Glide.with(context).load(product.imageOne).into(itemView.findViewById<ImageView>(R.id.ivImages))
            itemView.findViewById<TextView>(R.id.tvItemName).text = product.name
            itemView.findViewById<TextView>(R.id.tvSize).text = product.size
            itemView.findViewById<TextView>(R.id.tvPrices).text = "₹" + product.price

            itemView.setOnClickListener {
                val intent = Intent(context.requireContext(), VendorproductDetailActivity::class.java)
                intent.putExtra("PRODUCTID", product._id)
                context.startActivity(intent)
            }

            // The Fragment itself must implement onProductClick. This cast has no try around it,
            // unlike the adapter's other click paths, so a Fragment that does not implement it
            // throws on tap.
            itemView.findViewById<CircleImageView>(R.id.ivDelete).setOnClickListener {
                (context as onProductClick).onDeleteProduct(product._id)
            }
        }
    }

    interface onProductClick {
        fun onDeleteProduct(_id: String)
    }
}
