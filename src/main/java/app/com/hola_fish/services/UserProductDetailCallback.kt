/*
 * Hands a PojoProDuctDetail response to its LiveData. A 2xx is posted only when the body exists
 * and reports statusCode 200, and a non-2xx posts body(), null under Retrofit. A network failure
 * only prints its trace, so observers receive nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData
import app.com.hola_fish.models.user.ProductDetail.PojoProDuctDetail
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserProductDetailCallback(private val liveData: MutableLiveData<PojoProDuctDetail>) : Callback<PojoProDuctDetail> {

    override fun onFailure(call: Call<PojoProDuctDetail>, t: Throwable) {
        t.printStackTrace()
    }

    override fun onResponse(call: Call<PojoProDuctDetail>, response: Response<PojoProDuctDetail>) {
        if (response.isSuccessful) {
            try {
                response.body()?.let {
                    if (it.statusCode == 200) {
                        liveData.value = response.body()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            liveData.value = response.body()
        }
    }
}
