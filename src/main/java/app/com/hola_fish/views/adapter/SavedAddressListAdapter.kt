/*
 * Lists saved addresses for SavedAddressActivity, labels the primary one and shows the house
 * number with the town. updateData replaces the rows and sets isFrom for all of them at once. When
 * isFrom is true, rows can be tapped: the tap sends the id and the joined address text to the
 * activity through onAddressClick, and the delete icon is hidden.
 */
package app.com.hola_fish.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.R
import app.com.hola_fish.models.address.Data
import app.com.hola_fish.views.activities.customer.SavedAddressActivity

class SavedAddressListAdapter(val context: SavedAddressActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mDataList: MutableList<Data> = mutableListOf()

    /**
     * Set only by updateData and read on every bind; it is false by default, so rows get no tap
     * listener.
     */
    var isFrom: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.row_saved_address, parent, false)
        return ListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as ListViewHolder).bindListView(mDataList[position])

    }

    fun updateData(data: List<Data>, from: Boolean) {
        mDataList.clear()
        mDataList.addAll(data)
        isFrom=from

        notifyDataSetChanged()


    }

    /**
     * Declared inner so bindListView can read isFrom and context.
     */
    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindListView(data: Data

        ) {

            if (isFrom) {
                // The activity is cast to onAddressClick on each tap; the address text is houseNo
                // and townCity joined by one space, the same as tvAddress shows.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (context as onAddressClick).onCLick(data._id, data.houseNo + " " + data.townCity)

                    }
                })

                itemView.findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
            }

            // Only the exact string "yes" marks a primary address; any other value, including
            // null, gets the plain label.
            if(data.setPrimary == "yes"){
                itemView.findViewById<TextView>(R.id.tvAddressLabel).text = "Primary address"

            }
            else{
                itemView.findViewById<TextView>(R.id.tvAddressLabel).text = "Address"

            }


            itemView.findViewById<TextView>(R.id.tvAddress).text = data.houseNo + " " + data.townCity

        }


    }

    /**
     * Implemented by the activity given to the constructor; it receives the address id and the
     * display text.
     */
    interface onAddressClick {
        fun onCLick(_id: String, address: String)
    }

}
