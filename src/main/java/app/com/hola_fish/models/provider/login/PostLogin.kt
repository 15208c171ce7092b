/*
 * Groups logindata, password and firebaseToken as three required non-null strings in one immutable
 * value.
 */
package app.com.hola_fish.models.provider.login

data class PostLogin(
    val logindata: String,
    val password: String,
    val firebaseToken:String
    )
