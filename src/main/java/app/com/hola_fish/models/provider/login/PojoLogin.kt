/*
 * Pairs the account Data with a message, status text and numeric statusCode.
 */
package app.com.hola_fish.models.provider.login

data class PojoLogin(
    val data: Data,
    val message: String,
    val status: String,
    val statusCode: Int
)
