/*
 * Profile view model that forwards profile reads, edits, image uploads and account deletion to
 * APIRepository, returning the repository's LiveData unchanged. Most operations come in two
 * variants that differ only in request type or repository method, so callers must pick the variant
 * explicitly. Every call passes the auth token mToken, and the view model keeps no state besides
 * the application context.
 */
package app.com.hola_fish.views.viewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.deleteModel
import app.com.hola_fish.models.provider.login.PojoLogin
import app.com.hola_fish.models.provider.profile.PojoProfile
import app.com.hola_fish.models.provider.profile.PostGetDetail
import app.com.hola_fish.models.user.PostGetUserDetail
import app.com.hola_fish.services.APIRepository

import java.io.File

class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    private lateinit var context: Context

    init {
        context = application
    }

    /**
     * Wraps the id in PostGetDetail for getUserByID, while getUserProfileData uses
     * PostGetUserDetail and getUserDetailByID instead.
     */
    fun getProfileData(UserId: String, mToken: String): LiveData<PojoProfile> {
        var pojoProfile = MutableLiveData<PojoProfile>()
        var postDetail = PostGetDetail(UserId)
        return APIRepository.getUserByID(mToken, postDetail)

    }

    fun getUserProfileData(UserId: String, mToken: String): LiveData<PojoProfile> {
        var pojoProfile = MutableLiveData<PojoProfile>()
        var postDetail = PostGetUserDetail(UserId)
        return APIRepository.getUserDetailByID(mToken, postDetail)
    }

    fun updateProfileImage(
        mToken: String,
        id: String,
        userImage: File
    ): LiveData<PojoLogin> {
        var pojoProfile = MutableLiveData<PojoLogin>()
        return APIRepository.updateProfileImage(mToken, id, userImage)

    }

    fun updateUserProfileImage(
        mToken: String,
        id: String,
        userImage: File
    ): LiveData<PojoLogin> {
        var pojoProfile = MutableLiveData<PojoLogin>()
        return APIRepository.updateUserProfileImage(mToken, id, userImage)

    }

    /**
     * mobile_number and name are nullable and passed through as they are, so any null handling is
     * left to APIRepository.updateProfile.
     */
    fun updateProfile(
        mToken: String,
        id: String,
        mobile_number: String?,
        name: String?
    ): LiveData<PojoLogin> {
        var pojoProfile = MutableLiveData<PojoLogin>()
        return APIRepository.updateProfile(mToken, id, mobile_number, name)
    }

    fun updateUserProfile(
        mToken: String,
        id: String,
        mobile_number: String?,
        name: String?
    ): LiveData<PojoLogin> {
        var pojoProfile = MutableLiveData<PojoLogin>()
        return APIRepository.updateUserProfile(mToken, id, mobile_number, name)
    }

    /**
     * This is the only operation here with its own response type, deleteModel, rather than
     * PojoLogin or PojoProfile.
     */
    fun deleteUserAccount(
        mToken: String,
        id: String
    ): LiveData<deleteModel> {
        var pojoProfile = MutableLiveData<deleteModel>()
        return APIRepository.deleteUserProfile(mToken, id)
    }

}
