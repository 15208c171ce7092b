/*
 * Shows one banner image as a pager page. newInstance stores the Banner in the arguments bundle,
 * and once the activity is created the fragment reads it back and loads its bannerImage with Glide
 * into the page's image view. Pages must be made through newInstance; without arguments nothing is
 * loaded.
 */
package app.com.hola_fish.views.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import app.com.hola_fish.R
import app.com.hola_fish.models.Banner

import com.bumptech.glide.Glide

class ViewPagerFragment : Fragment() {
    var urlImg = ""

    companion object {

        private const val BUNDLE_EXTRAS_DATA = "Banner"

        fun newInstance(banner: Banner): ViewPagerFragment {
            val fragment = ViewPagerFragment()
            val bundle = Bundle()
            bundle.putParcelable(BUNDLE_EXTRAS_DATA, banner)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.pader_adapter, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (arguments != null) {
            // The !! below throws if the bundle holds no Banner under this key.
            val value = requireArguments().getParcelable<Banner>(BUNDLE_EXTRAS_DATA)

      Log.d("requestid: ","id : "+urlImg);

            Glide.with(requireContext())
                .load(value!!.bannerImage)
                .into(requireView().findViewById<ImageView>(R.id.sdvBannerImg))

        }
    }

}
