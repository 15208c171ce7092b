/*
 * Retrofit callback that posts a ReferalModel reply when the reply is 2xx and its statusCode is
 * 200 or 400, so observers can show both outcomes. Any other code, such as 500 inside a 2xx reply,
 * posts nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.ReferalModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetReferCodeApiCallback(private var mutableLiveData:MutableLiveData<ReferalModel>) : Callback<ReferalModel> {
    override fun onResponse(call: Call<ReferalModel>, response: Response<ReferalModel>) {
     if(response.isSuccessful)
     {
         try {
             val responseData = response.body()

             if(response.body()?.statusCode==200) {
                 mutableLiveData.value = responseData
             }
             else if(response.body()?.statusCode==400)
             {
                 // A 400 code is forwarded unchanged, and observers must read statusCode to tell
                 // it from success.
                 mutableLiveData.value = responseData
             }
         } catch (e: Exception) {
             e.printStackTrace()
         }
     }
        else
     {
         // Retrofit's body() is null for non-2xx, so null is posted.
         mutableLiveData.value = response.body()
     }
    }

    /**
     * Failure posts nothing.
     */
    override fun onFailure(call: Call<ReferalModel>, t: Throwable) {
      t.printStackTrace()
    }
}
