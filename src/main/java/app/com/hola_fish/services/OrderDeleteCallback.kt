/*
 * Forwards the result of a Retrofit call that returns a PojoProductList into the LiveData the
 * caller observes. A successful response is posted only when its body is non-null. A non-2xx
 * response posts body(), which Retrofit leaves null for error statuses. A network failure logs and
 * posts null, so observers still get an answer.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData
import app.com.hola_fish.models.provider.PojoProductList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderDeleteCallback internal constructor(private val mutableLiveData: MutableLiveData<PojoProductList>) : Callback<PojoProductList> {

    override fun onResponse(call: Call<PojoProductList>, response: Response<PojoProductList>) {
        if (response.isSuccessful) {
            try {
                val data = response.body()
                if (data != null) {
                    mutableLiveData.value = data
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }
        } else {
            mutableLiveData.value = response.body()
        }
    }

    override fun onFailure(call: Call<PojoProductList>, t: Throwable) {
        t.printStackTrace()
        mutableLiveData.value = null
    }
}
