/*
 * Completes a PojoLogin call by posting to the LiveData in every case: the body on a 2xx, body()
 * (null under Retrofit) on an error status, and null on a network failure. Only a body reporting
 * statusCode 200 also has its token, mobile, user id and name written to AppPreferences, before
 * the post.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData
import app.com.hola_fish.Utils.App
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.models.provider.login.PojoLogin
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyOTPCallback(private val liveData: MutableLiveData<PojoLogin>) : Callback<PojoLogin> {

    override fun onFailure(call: Call<PojoLogin>, t: Throwable) {
        t.printStackTrace()
        // Posting null lets observers stop waiting and treat the call as failed.
        liveData.value = null
    }
    override fun onResponse(call: Call<PojoLogin>, response: Response<PojoLogin>) {
        when {
            response.isSuccessful -> {
                try {
                    response.body()?.let {
                        if (it.statusCode == 200) {
                            //save user details to preferences
                            AppPreferences.init(App.getAppContext()).putString("token22", response.body()?.data?.token)
                            AppPreferences.init(App.getAppContext()).putString("mobile", response.body()?.data?.mobileNumber)
                            AppPreferences.init(App.getAppContext()).putString("user_id", response.body()?.data?._id)
                            AppPreferences.init(App.getAppContext()).putString("username", response.body()?.data?.name)
                        }
                    }
                    // Reached for every 2xx body, null or not, so observers must read statusCode
                    // themselves to tell a 200 from any other reply.
                    liveData.value = response.body()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> liveData.value = response.body()
        }
    }
}
