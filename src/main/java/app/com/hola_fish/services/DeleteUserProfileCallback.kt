/*
 * Retrofit callback that posts any 2xx deleteModel body, even null, to the public LiveData without
 * checking a status code. A non-2xx reply or a failure leaves the LiveData unchanged.
 */
package app.com.hola_fish.services

import android.util.Log

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.deleteModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteUserProfileCallback(val mutableLiveData: MutableLiveData<deleteModel>) :
    Callback<deleteModel> {

    override fun onResponse(call: Call<deleteModel>, response: Response<deleteModel>) {
        if (response.isSuccessful) {
            try {
                val body: deleteModel? = response.body()
                mutableLiveData.value = body
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
                // No value is posted for a non-2xx reply; the only action is a debug log call.
                Log.d("","")
        }
    }

    /**
     * Failure prints the trace only.
     */
    override fun onFailure(call: Call<deleteModel>, t: Throwable) {
        t.printStackTrace()
    }
}
