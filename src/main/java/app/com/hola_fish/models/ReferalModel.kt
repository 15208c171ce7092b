/*
 * Wraps one ReferalData with a message, a text status and a numeric status code.
 */
package app.com.hola_fish.models

data class ReferalModel(
    val `data`: ReferalData,
    val message: String,
    val status: String,
    val statusCode: Int
)
