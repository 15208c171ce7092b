package app.com.hola_fish.models

/**
 * A plain class holding only orderId, so instances compare by reference.
 */
class PostOrder(var orderId: String)
