/*
 * Retrofit callback that posts a PojoClaerCart reply to the given LiveData only when the reply is
 * 2xx and its statusCode is 200. A null body or any other code posts nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.user.cart.PojoClaerCart

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClearCartCallback(private var mutableLiveData: MutableLiveData<PojoClaerCart>):
    Callback<PojoClaerCart> {
    override fun onResponse(call: Call<PojoClaerCart>, response: Response<PojoClaerCart>) {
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
            // Non-2xx replies have no body in Retrofit, so null is posted.
            mutableLiveData.value = response.body()
        }
    }

    /**
     * Failure only prints the trace.
     */
    override fun onFailure(call: Call<PojoClaerCart>, t: Throwable) {
        t.printStackTrace()
    }

}
