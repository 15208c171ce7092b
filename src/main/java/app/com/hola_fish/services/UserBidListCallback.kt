/*
 * Passes a UserBidList response to the LiveData only when the call succeeded and its body reports
 * statusCode 200, so a 2xx body with another code is silently dropped. For non-2xx responses
 * body() is null under Retrofit and is posted as such. Network failures only log.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData
import app.com.hola_fish.models.user.Bid.UserBidList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserBidListCallback internal constructor(private val mutableLiveData: MutableLiveData<UserBidList>) : Callback<UserBidList> {

    override fun onResponse(call: Call<UserBidList>, response: Response<UserBidList>) {
        if (response.isSuccessful) {
            try {
                val data = response.body()
                if (response.body()?.statusCode == 200) {
                    mutableLiveData.value = data
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }
        } else {
            mutableLiveData.value = response.body()
        }
    }

    override fun onFailure(call: Call<UserBidList>, t: Throwable) {
        t.printStackTrace()
    }
}
