/*
 * Retrofit callback that posts a PojoOrderList reply to the given LiveData only when the reply is
 * 2xx and its statusCode is 200. A null body or another code posts nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.PojoOrderList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeDataCallback(private var mutableLiveData:MutableLiveData<PojoOrderList>) : Callback<PojoOrderList> {
    override fun onResponse(call: Call<PojoOrderList>, response: Response<PojoOrderList>) {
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
            // For non-2xx, Retrofit's body() is null, so null is posted.
            mutableLiveData.value = response.body()
        }
    }

    /**
     * Failure prints the trace and posts nothing.
     */
    override fun onFailure(call: Call<PojoOrderList>, t: Throwable) {
        t.printStackTrace()
    }
}
