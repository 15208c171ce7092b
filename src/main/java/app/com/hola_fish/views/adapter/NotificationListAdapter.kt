/*
 * Shows a notification list of fixed length whose rows only inflate the row_notification layout.
 * No data is held: the item count is constant and binding sets nothing, so each row shows the
 * layout as inflated.
 */
package app.com.hola_fish.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.R
import app.com.hola_fish.views.activities.customer.NotificationList

class NotificationListAdapter(
    val context: NotificationList
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context)
                .inflate(R.layout.row_notification, parent, false)
        return ListViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: ListViewHolder = holder as ListViewHolder
        viewHolder.bindListView()
    }

    override fun getItemCount(): Int {
        // Always five rows, whatever notifications exist.
        return 5
    }

    private class ListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Leaves every view unchanged, so all rows look the same.
         */
        fun bindListView() {

        }
    }
}
