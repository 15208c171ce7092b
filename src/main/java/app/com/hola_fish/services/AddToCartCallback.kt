/*
 * Retrofit callback that posts a PojoProDuctDetail reply to the given LiveData only when the reply
 * is 2xx and its statusCode is 200. A null body compares unequal to 200 and is dropped.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.user.ProductDetail.PojoProDuctDetail

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddToCartCallback(private var mutableLiveData: MutableLiveData<PojoProDuctDetail>):
    Callback<PojoProDuctDetail> {
    override fun onResponse(call: Call<PojoProDuctDetail>, response: Response<PojoProDuctDetail>) {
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
            // This branch posts null, since non-2xx replies carry no body in Retrofit.
            mutableLiveData.value = response.body()
        }
    }

    /**
     * A network failure only prints the trace.
     */
    override fun onFailure(call: Call<PojoProDuctDetail>, t: Throwable) {
        t.printStackTrace()
    }

}
