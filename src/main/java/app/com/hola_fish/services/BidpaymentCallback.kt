/*
 * Retrofit callback that posts any non-null 2xx PojoPayment body to the given LiveData, whatever
 * statusCode it carries. Non-2xx replies and network failures both post null.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.user.bidPayment.PojoPayment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BidpaymentCallback(private var mutableLiveData: MutableLiveData<PojoPayment>):
    Callback<PojoPayment> {
    override fun onResponse(call: Call<PojoPayment>, response: Response<PojoPayment>) {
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
            // Retrofit supplies no body for a non-2xx reply, so this is null.
            mutableLiveData.value = response.body()
        }
    }

    override fun onFailure(call: Call<PojoPayment>, t: Throwable) {
        t.printStackTrace()
        // Null tells observers that the call failed outright.
        mutableLiveData.value = null
    }

}
