/*
 * Holds a list of Datas with message and status, but no numeric status code.
 */
package app.com.hola_fish.models

data class PojoPincode(
    val data: List<Datas>,
    val message: String,
    val status: String
)
