/*
 * Retrofit callback that posts a PojoAddress reply to the given LiveData when the HTTP reply is
 * 2xx and the body's statusCode is 200. Any other 2xx code posts nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.address.PojoAddress

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddressListCallback(private var mutableLiveData: MutableLiveData<PojoAddress>):
    Callback<PojoAddress> {
    override fun onResponse(call: Call<PojoAddress>, response: Response<PojoAddress>) {
        if (response.isSuccessful){
            try {
                val body = response.body()
                if (body?.statusCode == 200) {
                    mutableLiveData.value = body
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
        } else{
            // A non-2xx reply has a null body, so null reaches observers.
            mutableLiveData.value = response.body()
        }
    }

    /**
     * Failure prints the trace and posts nothing.
     */
    override fun onFailure(call: Call<PojoAddress>, t: Throwable) {
        t.printStackTrace()
    }

}
