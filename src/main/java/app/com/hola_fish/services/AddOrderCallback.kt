/*
 * Retrofit callback that forwards a PojoAddOrder reply to the given LiveData. Any non-null 2xx
 * body is posted whatever its statusCode, so observers must inspect the code themselves.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.user.payment.PojoAddOrder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddOrderCallback(private var mutableLiveData: MutableLiveData<PojoAddOrder>):
    Callback<PojoAddOrder> {
    override fun onResponse(call: Call<PojoAddOrder>, response: Response<PojoAddOrder>) {
        if (response.isSuccessful){
            try {
                val body = response.body()
                if (body != null) {
                    mutableLiveData.value = body
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
        } else{
            // Posts null here, since Retrofit gives no body for a non-2xx reply.
            mutableLiveData.value = response.body()
        }
    }

    override fun onFailure(call: Call<PojoAddOrder>, t: Throwable) {
        t.printStackTrace()
        // Posting null lets observers tell a network failure apart from silence.
        mutableLiveData.value = null
    }

}
