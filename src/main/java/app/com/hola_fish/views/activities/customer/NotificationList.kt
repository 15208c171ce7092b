/*
 * Shows notifications in the `rvNotification` list. The list is backed by a
 * NotificationListAdapter, created lazily with this activity as context. The back arrow closes the
 * screen.
 */
package app.com.hola_fish.views.activities.customer

import android.os.Bundle
import app.com.hola_fish.R
import app.com.hola_fish.views.adapter.NotificationListAdapter
import app.com.hola_fish.views.rootView.BaseCompactActivity
import kotlinx.android.synthetic.main.activity_notification_list.*

class NotificationList : BaseCompactActivity() {

    private val mNotificationListAdapter: NotificationListAdapter by lazy {
        NotificationListAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)
        // Reading the lazy property here is the first access, so this is where the adapter is
        // built.
        rvNotification.adapter = mNotificationListAdapter

        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun updateCurrentScreenName(): String = javaClass.name

    override fun isMakeStatusBarTransparent(): Boolean = true
}
