/*
 * Retrofit callback that pushes a PojoAddAddress reply into the given LiveData for observers. A
 * 2xx reply is posted only when its statusCode is 200, so other codes or a null body post nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.address.PojoAddAddress

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddAddressCallback(private var mutableLiveData: MutableLiveData<PojoAddAddress>):
    Callback<PojoAddAddress> {
    override fun onResponse(call: Call<PojoAddAddress>, response: Response<PojoAddAddress>) {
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
            // For a non-2xx reply, Retrofit's body() is null, so observers receive null.
            mutableLiveData.value = response.body()
        }
    }

    /**
     * A network failure only prints the trace, and the LiveData keeps its previous value.
     */
    override fun onFailure(call: Call<PojoAddAddress>, t: Throwable) {
        t.printStackTrace()
    }

}
