package app.com.hola_fish.models

/**
 * A plain class, not a data class, so equality is by reference.
 */
class PostChangePassword(
    var userId: String,
    var password: String
)
