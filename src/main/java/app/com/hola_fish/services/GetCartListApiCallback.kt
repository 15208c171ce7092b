/*
 * Retrofit callback that posts any non-null 2xx PojoCartList body to the given LiveData, with no
 * statusCode check. Non-2xx replies post null, while failures post nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.user.cart.PojoCartList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetCartListApiCallback(private var mutableLiveData:MutableLiveData<PojoCartList>) : Callback<PojoCartList> {
    override fun onResponse(call: Call<PojoCartList>, response: Response<PojoCartList>) {
     if(response.isSuccessful)
     {
         try {
             val responseData = response.body()

             if(responseData != null) {
                 mutableLiveData.value = responseData
             }
         } catch (e: Exception) {
             e.printStackTrace()
         }
     }
        else
     {
         // Null here, since non-2xx replies carry no body in Retrofit.
         mutableLiveData.value = response.body()
     }
    }

    /**
     * The trace is printed and the LiveData is left as it was.
     */
    override fun onFailure(call: Call<PojoCartList>, t: Throwable) {
     t.printStackTrace()
    }
}
