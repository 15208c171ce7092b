/*
 * Retrofit callback that posts any 2xx PojoProfile body, null included, to the given LiveData
 * without a status check. Non-2xx replies and network failures leave the LiveData unchanged.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.provider.profile.PojoProfile

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetUserByIDCallback(private var mutableLiveData:MutableLiveData<PojoProfile>) : Callback<PojoProfile> {
    override fun onResponse(call: Call<PojoProfile>, response: Response<PojoProfile>) {
        if (response.isSuccessful) {
            try {
                val responseData = response.body()
                    // An empty 2xx body is posted as null.
                    mutableLiveData.value = responseData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * The trace is printed, and observers see no update.
     */
    override fun onFailure(call: Call<PojoProfile>, t: Throwable) {
        t.printStackTrace()
    }
}
