/*
 * Retrofit callback for a PojoLogin reply that stores session fields and notifies observers. On
 * statusCode 200 it writes token22, mobile, user_id and username to AppPreferences. It then posts
 * the body on every 2xx reply, so observers must check statusCode. Non-2xx replies and failures
 * post null.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.Utils.App
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.models.provider.login.PojoLogin

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class ChnagePasswordCallback(private var mutableLiveData: MutableLiveData<PojoLogin>) :
    Callback<PojoLogin> {
    override fun onResponse(call: Call<PojoLogin>, response: Response<PojoLogin>) {
        if (response.isSuccessful) {
            try {
                val loginResponse = response.body()
                if (loginResponse?.statusCode == 200) {
                    // A null field removes its key. For example, a reply without a token deletes
                    // any stored "token22".
                    AppPreferences.init(App.getAppContext()).putString("token22", loginResponse.data?.token)
                    AppPreferences.init(App.getAppContext()).putString("mobile", loginResponse.data?.mobileNumber)
                    AppPreferences.init(App.getAppContext()).putString("user_id", loginResponse.data?._id)
                    AppPreferences.init(App.getAppContext()).putString("username", loginResponse.data?.name)

                }
                // Posted after the preference writes so observers find the saved values. apply()
                // updates the in-memory values at once.
                mutableLiveData.value = loginResponse
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else mutableLiveData.value = response.body()
    }

    override fun onFailure(call: Call<PojoLogin>, t: Throwable) {
        t.printStackTrace()
        // Null lets observers end any waiting state on network failure.
        mutableLiveData.value = null
    }

}
