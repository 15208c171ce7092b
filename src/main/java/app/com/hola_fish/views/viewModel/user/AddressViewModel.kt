/*
 * Exposes address and pincode requests to the UI as LiveData. Each method hands its arguments
 * straight to APIRepository and returns the LiveData that the repository call produces, so every
 * call starts a fresh request and the caller observes the returned object.
 */
package app.com.hola_fish.views.viewModel.user

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.PojoPincode
import app.com.hola_fish.models.address.PojoAddAddress
import app.com.hola_fish.models.address.PojoAddress
import app.com.hola_fish.models.address.PostAddress
import app.com.hola_fish.models.user.PostGetUserDetail
import app.com.hola_fish.services.APIRepository

class AddressViewModel(application: Application) : AndroidViewModel(application) {
    private var context: Context = application


    /**
     * Wraps the user id in a PostGetUserDetail body and sends it with the token to the address
     * list request.
     */
    fun getAddressList(mToken: String, userID: String): LiveData<PojoAddress> {
        val registeredResponse = MutableLiveData<PojoAddress>()
        val postLogin = PostGetUserDetail(userID)
        return APIRepository.addressList(mToken, postLogin)

    }

    /**
     * Takes no token, so the pincode list request is made without one.
     */
    fun getPincode(): LiveData<PojoPincode> {
        val registeredResponse = MutableLiveData<PojoPincode>()
        return APIRepository.getPincodeList()

    }

    fun address(mToken: String, postAddress: PostAddress): LiveData<PojoAddAddress> {
        val registeredResponse = MutableLiveData<PojoAddAddress>()
        return APIRepository.addAddress(mToken, postAddress)

    }


}
