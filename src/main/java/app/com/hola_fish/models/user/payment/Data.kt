/*
 * Carries only the orderId string, which has no default and so must always be supplied.
 */
package app.com.hola_fish.models.user.payment

data class Data(
    val orderId: String
)
