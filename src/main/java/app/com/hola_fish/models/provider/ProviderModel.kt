/*
 * Declares an empty class with no properties, methods or constructor parameters.
 */
package app.com.hola_fish.models.provider

class ProviderModel {

}
