/*
 * Wraps a single userId string so it travels as one object.
 */
package app.com.hola_fish.models

data class IDData(
    val userId: String
)
