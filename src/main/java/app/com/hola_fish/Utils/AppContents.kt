/*
 * Groups preference key strings as compile-time constants under a nested Keys object.
 */
package app.com.hola_fish.Utils

object AppContents {
    object Keys {
        const val CREATED_LOGIN_PROVIDER = "created_login_provider"
        const val CREATED_LOGIN_USER = "created_login_user"
    }
}
