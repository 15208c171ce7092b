/*
 * Wraps a single user id string in a data class compared by value.
 */
package app.com.hola_fish.models.user

data class DeleteUserAccount(
    val userId: String
)
