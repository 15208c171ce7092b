/*
 * Retrofit callback that posts a PojoBanner reply to the given LiveData only when the reply is 2xx
 * and its statusCode is 200. A null body fails the comparison and posts nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.PojoBanner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetBannerCallback(private var mutableLiveData: MutableLiveData<PojoBanner>) : Callback<PojoBanner> {
    override fun onResponse(call: Call<PojoBanner>, response: Response<PojoBanner>) {
        if (response.isSuccessful) {
            try {
                val responseData = response.body()

                if(response.body()?.statusCode==200) {
                    mutableLiveData.value = responseData
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        else
        {
            // Retrofit returns a null body for non-2xx, so null is posted.
            mutableLiveData.value = response.body()
        }
    }

    /**
     * Failure posts nothing, so observers keep their last banner data.
     */
    override fun onFailure(call: Call<PojoBanner>, t: Throwable) {
     t.printStackTrace()
    }
}
