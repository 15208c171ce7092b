/*
 * Feeds a PojoOrderDetail response into the LiveData. A 2xx body is posted only if it is non-null
 * and reports statusCode 200, a non-2xx response posts the null body Retrofit gives, and a network
 * failure is logged with the LiveData left as it was.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData
import app.com.hola_fish.models.PojoOrderDetail
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserOrderListCallback(private val liveData: MutableLiveData<PojoOrderDetail>) : Callback<PojoOrderDetail> {

    override fun onFailure(call: Call<PojoOrderDetail>, t: Throwable) {
        t.printStackTrace()
    }

    override fun onResponse(call: Call<PojoOrderDetail>, response: Response<PojoOrderDetail>) {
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
