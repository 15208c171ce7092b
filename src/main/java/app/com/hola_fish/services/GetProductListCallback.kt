/*
 * Retrofit callback that posts any 2xx PojoProductList body, null included, to the given LiveData.
 * Non-2xx replies and failures leave it unchanged.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.provider.PojoProductList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetProductListCallback(private var mutableLiveData:MutableLiveData<PojoProductList>) : Callback<PojoProductList> {
    override fun onResponse(call: Call<PojoProductList>, response: Response<PojoProductList>) {
        if (response.isSuccessful) {
            try {
                val responseData = response.body()

                    // No statusCode check is made; the body is posted as received.
                    mutableLiveData.value = responseData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Failure prints the trace only.
     */
    override fun onFailure(call: Call<PojoProductList>, t: Throwable) {
        t.printStackTrace()
    }
}
