/*
 * Posts a successful PojoLogin response straight to the LiveData without checking the body's
 * statusCode, then copies the returned name and profile image into AppPreferences. Error statuses
 * and network failures only log.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData
import app.com.hola_fish.Utils.App
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.models.provider.login.PojoLogin
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateProfileCallback internal constructor(private val mutableLiveData: MutableLiveData<PojoLogin>) : Callback<PojoLogin> {

    override fun onResponse(call: Call<PojoLogin>, response: Response<PojoLogin>) {
        if (response.isSuccessful) {
            try {
                val data = response.body()
                // Observers run during this assignment, before the preferences below are written,
                // so any that read them still see the old name and image.
                mutableLiveData.value = data
                AppPreferences.init(App.getAppContext())
                        .putString("username", data?.data?.name)
                // When the image or the body is missing, toString on the null value stores the
                // text "null".
                AppPreferences.init(App.getAppContext())
                        .putString("profile_image", data?.data?.profileImage.toString())
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }

    override fun onFailure(call: Call<PojoLogin>, t: Throwable) {
        t.printStackTrace()
    }
}
