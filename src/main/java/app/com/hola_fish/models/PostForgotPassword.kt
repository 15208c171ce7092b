package app.com.hola_fish.models

/**
 * A data class with a var, so equality follows the current email.
 */
data class PostForgotPassword(
    var email: String
)
