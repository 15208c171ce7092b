/*
 * Vendor product view model that forwards add, list, detail and delete requests to APIRepository
 * with the auth token and returns the repository's LiveData. Lookups wrap ids in small request
 * objects, while addProduct passes its fields and two image files directly.
 */
package app.com.hola_fish.views.viewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.provider.PojoProductDetail
import app.com.hola_fish.models.provider.PojoProductList
import app.com.hola_fish.models.provider.PostDeleteProduct
import app.com.hola_fish.models.provider.PostproductDetail
import app.com.hola_fish.models.provider.login.PojoLogin
import app.com.hola_fish.models.provider.profile.PostGetDetail
import app.com.hola_fish.services.APIRepository

import java.io.File

class VendorProductViewModel(application: Application) : AndroidViewModel(application) {
    private lateinit var context: Context

    init {
        context = application
    }

    /**
     * All fields, including quantity and price, are passed as strings and both image files are
     * required; no parsing or validation is done here.
     */
    fun addProduct(
        mToken: String,
        id: String,
        name: String,
        quantity: String,
        size: String,
        price: String,
        description: String,
        mImage1: File,
        mImage2: File
    ): LiveData<PojoLogin> {
        var pojoProfile = MutableLiveData<PojoLogin>()
        return APIRepository.addProduct(
            mToken,
            id,
            name,
            quantity,
            size,
            price,
            description,
            mImage1,
            mImage2
        )

    }

    /**
     * The id is wrapped in PostGetDetail, the same request type that
     * ProfileViewModel.getProfileData uses.
     */
    fun getProductList(mToken: String, id: String): LiveData<PojoProductList> {
        var liveData = MutableLiveData<PojoProductList>()
        var post = PostGetDetail(id)
        return APIRepository.getProductList(mToken, post)
    }

    fun productDetail(mToken: String, id: String): LiveData<PojoProductDetail> {
        var liveData = MutableLiveData<PojoProductDetail>()
        var post = PostproductDetail(id)
        return APIRepository.getProductDetail(mToken, post)
    }

    /**
     * Deleting returns a PojoProductList rather than a separate confirmation type, so the response
     * is read as a product list.
     */
    fun deleteProduct(mToken: String, productID: String): LiveData<PojoProductList> {
        var liveData = MutableLiveData<PojoProductList>()
        var post = PostDeleteProduct(productID)
        return APIRepository.deleteProduct(mToken, post)
    }

}
