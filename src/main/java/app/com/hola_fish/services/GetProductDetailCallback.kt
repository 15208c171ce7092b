/*
 * Retrofit callback that posts any 2xx PojoProductDetail body, null included, to the given
 * LiveData with no status check. A non-2xx reply or a failure posts nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.provider.PojoProductDetail

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetProductDetailCallback(private var mutableLiveData:MutableLiveData<PojoProductDetail>) : Callback<PojoProductDetail> {
    override fun onResponse(call: Call<PojoProductDetail>, response: Response<PojoProductDetail>) {
        if (response.isSuccessful) {
            try {
                val responseData = response.body()
                    // A 2xx reply with an empty body still posts, as null.
                    mutableLiveData.value = responseData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
    /**
     * The trace is printed and observers are not notified.
     */
    override fun onFailure(call: Call<PojoProductDetail>, t: Throwable) {
        t.printStackTrace()
    }
}
