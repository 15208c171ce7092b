package app.com.hola_fish.views.activities.customer

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * A single shared listener that ignores sign-out completion, whether it succeeded or not.
 */
internal object SignOutCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // The completion result is not used.
    }
}
