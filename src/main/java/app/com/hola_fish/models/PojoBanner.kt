/*
 * Holds a response with a Data payload, message, status text and status code.
 */
package app.com.hola_fish.models

data class PojoBanner(
    val data: Data,
    val message: String,
    val status: String,
    val statusCode: Int
)
