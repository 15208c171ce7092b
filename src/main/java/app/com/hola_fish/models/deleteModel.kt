/*
 * Pairs an IDData payload with a message, status text and Int statusCode.
 */
package app.com.hola_fish.models

data class deleteModel(
        val data: IDData,
        val message: String,
        val status: String,
        val statusCode: Int
)
