/*
 * Wraps one required user id string in its own type.
 */
package app.com.hola_fish.models.user.cart

data class PostGetCardList(
val userId: String
)
