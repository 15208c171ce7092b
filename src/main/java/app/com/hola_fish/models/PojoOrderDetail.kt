/*
 * Holds a response whose payload is a list of Dataa items, plus message and status.
 */
package app.com.hola_fish.models

data class PojoOrderDetail(
    val data: List<Dataa>,
    val message: String,
    val status: String,
    val statusCode: Int
)
