/*
 * Retrofit callback that posts a PojoPincode reply when the reply is 2xx and its status field
 * equals the string "success". A case difference such as "Success", or a null body, posts nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.PojoPincode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetPincodeListCallback(private var mutableLiveData:MutableLiveData<PojoPincode>) : Callback<PojoPincode> {
    override fun onResponse(call: Call<PojoPincode>, response: Response<PojoPincode>) {
        if (response.isSuccessful) {
            try {
                val responseData = response.body()
                 if(response.body()?.status == "success")
                {
                    mutableLiveData.value = responseData
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        else
        {
            // A non-2xx reply has a null body, so null is posted.
            mutableLiveData.value = response.body()
        }
    }

    /**
     * Failure leaves the LiveData untouched.
     */
    override fun onFailure(call: Call<PojoPincode>, t: Throwable) {
        t.printStackTrace()
    }
}
