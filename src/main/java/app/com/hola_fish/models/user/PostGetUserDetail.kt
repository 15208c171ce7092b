/*
 * Holds a user_id string that Gson reads and writes under the JSON key userId.
 */
package app.com.hola_fish.models.user

import com.google.gson.annotations.SerializedName

data class PostGetUserDetail(
    @SerializedName("userId") val user_id: String
)
