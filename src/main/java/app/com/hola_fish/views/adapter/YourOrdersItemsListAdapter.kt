/*
 * Renders the line items of one order inside the nested list of an order row. The parent
 * YourOrdersListAdapter is passed in, and its context property supplies the activity used for
 * inflating rows and loading images. Each row shows an item's name, size, rupee-prefixed price and
 * image, plus the order's creation time, which is the same for every row of this adapter.
 */
package app.com.hola_fish.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.R
import app.com.hola_fish.models.Dataa
import app.com.hola_fish.models.Item
import com.bumptech.glide.Glide
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList

class YourOrdersItemsListAdapter(
    context: YourOrdersListAdapter,
    items: List<Item>,
    date: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context = context
    var items: List<Item> = items
    var date: String = date
    /**
     * Pattern letter X accepts an ISO 8601 zone such as a trailing Z, so the server timestamp is
     * read as the correct instant.
     */
    var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")

    private val mDataList: List<Dataa> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context.context).inflate(R.layout.row_orders, parent, false)
        return ListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items.get(position)

        (holder as ListViewHolder).bindListView(data)
    }



    private inner class ListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bindListView(items: Item) {

            var name=this.itemView.findViewById<TextView>(R.id.tvName)
            name.text=items.name

            var size=this.itemView.findViewById<TextView>(R.id.tvSize)
            size.text=items.size

            var prices=this.itemView.findViewById<TextView>(R.id.tvPrices)
            prices.text="\u20B9"+items.price

            // This runs on every bind and gives the same instant for each row of this order.
            var utcDate = dateFormat.parse(date)

            // Formats in the device's default zone as full month name, two-digit day and 12-hour
            // time with an AM/PM marker.
            val dateFormatter = SimpleDateFormat("MMMM dd, hh:mm a")
            var tvDate=this.itemView.findViewById<TextView>(R.id.tvDate)
            tvDate.text= dateFormatter.format(utcDate)

            Glide.with(context.context)
                .load(items.imageOne).into(
                    this.itemView.findViewById<ImageView>(
                    R.id.ivImage))


        }

    }

}
