/*
 * Clickable text span that passes the URL of the URLSpan it wraps to a link-click callback when
 * tapped.
 */
package app.com.hola_fish.views.rootView

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

import app.com.hola_fish.Utils.HelperUtils

class LinkClickableSpan internal constructor(
    private val callBack: HelperUtils.LinkClickCallBack,
    private val span: URLSpan
) : ClickableSpan() {
    override fun onClick(view: View) {
        callBack.onLinkClicked(span.url)
    }
}
