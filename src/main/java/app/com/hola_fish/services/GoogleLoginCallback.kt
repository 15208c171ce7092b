/*
 * Retrofit callback for a PojoLogin reply. On statusCode 200 it stores token22, mobile, user_id
 * and username in AppPreferences. It then posts every 2xx body regardless of code, and posts null
 * for a non-2xx reply or a network failure.
 */
package app.com.hola_fish.services

import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.Utils.App
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.models.provider.login.PojoLogin

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GoogleLoginCallback(private var mutableLiveData:MutableLiveData<PojoLogin>) : Callback<PojoLogin> {
    override fun onResponse(call: Call<PojoLogin>, response: Response<PojoLogin>) {
     if(response.isSuccessful)
     {
         try {
             val responseData = response.body()

             if(response.body()?.statusCode==200)
             {
                 // A missing token or other null field deletes that key, because SharedPreferences
                 // treats a null string as a removal.
                 AppPreferences.init(App.getAppContext()).putString("token22", responseData?.data?.token)
                 AppPreferences.init(App.getAppContext()).putString("mobile", responseData?.data?.mobileNumber)
                 AppPreferences.init(App.getAppContext()).putString("user_id", responseData?.data?._id)
                 AppPreferences.init(App.getAppContext()).putString("username", responseData?.data?.name)
             }
             // Observers are notified after the session values are saved, so reads made on update
             // see them.
             mutableLiveData.value= responseData
         }catch (e:Exception)
         {
             e.printStackTrace()
         }
     } else mutableLiveData.value = response.body()
    }

    override fun onFailure(call: Call<PojoLogin>, t: Throwable) {
     t.printStackTrace()
     // Null signals the failed call to observers.
     mutableLiveData.value = null
    }
}
