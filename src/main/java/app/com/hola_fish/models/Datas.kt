/*
 * Wraps a single pinCode value, held as a String.
 */
package app.com.hola_fish.models

data class Datas(
    val pinCode: String
)
