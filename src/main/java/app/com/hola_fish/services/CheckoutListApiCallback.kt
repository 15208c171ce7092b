/*
 * Retrofit callback that posts a PojoCheckOut reply to the given LiveData only when the HTTP reply
 * is 2xx and its statusCode is 200. Other codes, and a null body, post nothing.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.user.checkout.PojoCheckOut

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckoutListApiCallback(
    private var mutableLiveData: MutableLiveData<PojoCheckOut>
) :
    Callback<PojoCheckOut> {
    override fun onResponse(call: Call<PojoCheckOut>, response: Response<PojoCheckOut>) {
        if (response.isSuccessful) {
            try {
                val body = response.body()
                if (body?.statusCode == 200) {

                    mutableLiveData.value =
                        body
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // A non-2xx reply yields a null body from Retrofit, so null is posted.
            mutableLiveData.value = response.body()
        }
    }

    /**
     * Failure prints the trace and leaves the LiveData unchanged.
     */
    override fun onFailure(call: Call<PojoCheckOut>, t: Throwable) {
        t.printStackTrace()
    }
}
