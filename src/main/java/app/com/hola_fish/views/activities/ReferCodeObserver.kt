/*
 * Observer for PaymentActivity that fetches the user profile on each referral emission and copies
 * the profile's referral code into the activity's txtrefercode property. On each change it reads
 * the user id and token from AppPreferences and passes the activity as the lifecycle owner for the
 * profile observation.
 */
package app.com.hola_fish.views.activities

import androidx.lifecycle.Observer
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.models.ReferalModel
import app.com.hola_fish.models.provider.profile.PojoProfile

class ReferCodeObserver(val activity: PaymentActivity): Observer<ReferalModel> {

    /**
     * The null check does not change the outcome, because null and non-null emissions both start
     * the same profile request.
     */
    override fun onChanged(referal: ReferalModel?) {
        referal?.let {
            val mUserID = AppPreferences.init(activity).getString("user_id")
            val auth_token = AppPreferences.init(activity).getString("token22")
            activity.mProfileViewModel.getUserProfileData(mUserID, auth_token)
                .observe(activity, Observer<PojoProfile> { userProfile ->
                    userProfile?.let {
                        // Responses with any status other than 200, and null profiles, leave
                        // txtrefercode unchanged.
                        if (it.statusCode == 200) {
                            activity.txtrefercode = "${it.data.referralCode}"
                        }
                    }
                })
        } ?: run {
            val mUserID = AppPreferences.init(activity).getString("user_id")
            val auth_token = AppPreferences.init(activity).getString("token22")
            activity.mProfileViewModel.getUserProfileData(mUserID, auth_token)
                .observe(activity, Observer<PojoProfile> { userProfile ->
                    userProfile?.let {
                        if (it.statusCode == 200) {
                            activity.txtrefercode = "${it.data.referralCode}"
                        }
                    }
                })
        }
    }
}
