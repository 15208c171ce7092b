/*
 * Mutable user, bid charge and transaction fields; equality stays by reference.
 */
package app.com.hola_fish.models.user.bidPayment

class BidPayment(
    var userId: String,
    var bidCharge: String,
    var transactionId: String
)
