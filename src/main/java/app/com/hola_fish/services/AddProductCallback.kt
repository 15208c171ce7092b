/*
 * Retrofit callback for a PojoLogin reply. On statusCode 200 it saves the returned name and
 * profile image into AppPreferences and then posts the body to the LiveData.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.Utils.App
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.models.provider.login.PojoLogin

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddProductCallback(private var mutableLiveData: MutableLiveData<PojoLogin>):
    Callback<PojoLogin> {
    override fun onResponse(call: Call<PojoLogin>, response: Response<PojoLogin>) {
        if (response.isSuccessful){
            try {
                val body = response.body()
                if (body?.statusCode == 200) {

                    // Preferences are written before posting, so observers that read them on
                    // update see the new values. A null name removes the "username" key.
                    AppPreferences.init(App.getAppContext()).putString("username", body?.data?.name)
                    AppPreferences.init(App.getAppContext()).putString("profile_image", body?.data?.profileImage)
                    mutableLiveData.value = body
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
        } else{
            // Posts null, because Retrofit gives no body for a non-2xx reply.
            mutableLiveData.value = response.body()
        }
    }

    /**
     * Failure posts nothing, so the LiveData keeps its last value.
     */
    override fun onFailure(call: Call<PojoLogin>, t: Throwable) {
        t.printStackTrace()
    }

}
