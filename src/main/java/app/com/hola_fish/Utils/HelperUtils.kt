/*
 * Declares a callback interface that receives the URL of a clicked link.
 */
package app.com.hola_fish.Utils

object HelperUtils {
    interface LinkClickCallBack {
        fun onLinkClicked(url: String)
    }
}
