/*
 * Retrofit callback that forwards a PojoPromo reply to the given LiveData. Both branches of the
 * statusCode check post the body, so any 2xx reply is posted, including a rejected code or a null
 * body.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.PojoPromo

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApplyPromoCodeCallback(private var mutableLiveData: MutableLiveData<PojoPromo>):
    Callback<PojoPromo> {
    override fun onResponse(call: Call<PojoPromo>, response: Response<PojoPromo>) {
        if (response.isSuccessful){
            try {
                val body = response.body()
                if (body?.statusCode == 200) {
                    mutableLiveData.value = body
                }else{
                    mutableLiveData.value = body
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
        } else{
            // For non-2xx, Retrofit's body() is null, so null is posted.
            mutableLiveData.value = response.body()
        }
    }

    /**
     * Network failure posts nothing to observers.
     */
    override fun onFailure(call: Call<PojoPromo>, t: Throwable) {
        t.printStackTrace()
    }

}
