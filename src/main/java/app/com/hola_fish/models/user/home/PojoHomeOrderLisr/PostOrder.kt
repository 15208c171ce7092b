/*
 * Pairs a user id with a status, which callers may omit to take its default.
 */
package app.com.hola_fish.models.user.home.PojoHomeOrderLisr

data class PostOrder
    (
    val status: String = "",
    val userId: String
)
