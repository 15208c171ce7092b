/*
 * Delivers a PojoAddOrder response to the LiveData. A 2xx is posted only when its body reports
 * statusCode 200, while a non-2xx posts body(), which Retrofit sets to null for error statuses. A
 * failed call only logs, so an observer waiting on this LiveData gets no value.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData
import app.com.hola_fish.models.user.payment.PojoAddOrder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateBidCallback internal constructor(private val mutableLiveData: MutableLiveData<PojoAddOrder>) : Callback<PojoAddOrder> {

    override fun onResponse(call: Call<PojoAddOrder>, response: Response<PojoAddOrder>) {
        if (response.isSuccessful) {
            try {
                val data = response.body()
                if (response.body()?.statusCode == 200) {
                    mutableLiveData.value = data
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }
        } else {
            mutableLiveData.value = response.body()
        }
    }

    override fun onFailure(call: Call<PojoAddOrder>, t: Throwable) {
        t.printStackTrace()
    }
}
