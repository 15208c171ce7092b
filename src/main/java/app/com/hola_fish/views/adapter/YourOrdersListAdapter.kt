/*
 * Lists a customer's orders, each row showing its status and a nested list of its items, and
 * offers cancellation within 30 minutes of creation. The activity supplies data through
 * updateList, which replaces the whole list and redraws it. Binding a row builds a fresh
 * YourOrdersItemsListAdapter for that order's items. It also wires the cancel button, which checks
 * the order's age and then either asks the activity to delete the order by id or shows a toast.
 */
package app.com.hola_fish.views.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.R
import app.com.hola_fish.models.Dataa
import app.com.hola_fish.views.activities.customer.YourOrdersActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

class YourOrdersListAdapter(context: YourOrdersActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context = context
    private val mDataList: MutableList<Dataa> = ArrayList()

    /**
     * The 'Z' is a quoted literal, so this pattern sets no zone; each parser's timeZone decides
     * how the text is read.
     */
    var serverdateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.row_order_list, parent, false)
        return ListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        (holder as ListViewHolder).bindListView(data)
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not shown without another call.
     */
    fun updateList(data:List<Dataa>) {
        mDataList.clear()
        mDataList.addAll(data)
        notifyDataSetChanged()
    }

    private inner class ListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bindListView(data: Dataa) {

            var tvStatus=this.itemView.findViewById<TextView>(R.id.tvStatus)
            tvStatus.text=data.orderStatus

            var rv=this.itemView.findViewById<RecyclerView>(R.id.rvItems)
            // Passing this adapter lets the nested adapter reach the activity through its context
            // property.
            var adapter=YourOrdersItemsListAdapter(this@YourOrdersListAdapter,data.items,data.createdAt)
            rv.adapter=adapter

            this.itemView.findViewById<CardView>(R.id.cvCancel).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View){


                        // The net result is the UTC instant, because uTCToLocal turns createdAt
                        // into local wall time and this default-zone parser reads that local time
                        // back.
                        var date=SimpleDateFormat(serverdateFormat).parse(
                            uTCToLocal(
                                serverdateFormat,
                                serverdateFormat,
                                data.createdAt
                            )
                        )

                        // Age of the order in milliseconds; the 1800000 limit is 30 × 60 × 1000.
                        val difference = Date().time - date.time

                    // orders can only be cancelled within 30 minutes (in milliseconds)
                    if(difference<1800000){

                        Log.e("TAG", "bindListView111: "+difference )

                        // Precondition: the activity must implement OnOrderListener and the order
                        // must have a non-null _id, otherwise the cast or the !! throws.
                        Log.e("TAG", "bindListView: yes  "+adapterPosition )
                        (context as OnOrderListener).OnDelete(data._id!!)
                    }else{
                        Toast.makeText(
                            context,
                            "Cant cancel the order after 30 minutes, Please contact Customer support",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            })
        }

    }


    /**
     * Reads the text as UTC and rewrites it in the device zone, e.g. UTC 10:00 becomes 15:30 in a
     * zone five and a half hours ahead. On a ParseException, the input is returned unchanged.
     */
    fun uTCToLocal(dateFormatInPut: String?, dateFomratOutPut: String?, datesToConvert: String?): String? {
        val dateInput = SimpleDateFormat(dateFormatInPut)
        dateInput.timeZone = TimeZone.getTimeZone("UTC")

        val dateOutput = SimpleDateFormat(dateFomratOutPut)
        dateOutput.timeZone = TimeZone.getDefault()

        var dateToReturn = datesToConvert
        var gmt: Date? = null


        try {
            gmt = dateInput.parse(datesToConvert)

            dateToReturn = dateOutput.format(gmt)

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dateToReturn
    }

    interface OnOrderListener{
        fun OnDelete(id:String)
    }
}
