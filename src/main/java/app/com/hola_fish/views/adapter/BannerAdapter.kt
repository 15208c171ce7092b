/*
 * Feeds a ViewPager one ViewPagerFragment per Banner, in list order, and uses each banner's title
 * as its page title.
 */
package app.com.hola_fish.views.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import app.com.hola_fish.models.Banner
import app.com.hola_fish.views.fragments.ViewPagerFragment


class BannerAdapter(
    fragmentManager: FragmentManager,
    behavior: Int = 0, //act as zero
    private val imgList: List<Banner>
) :
    FragmentPagerAdapter(fragmentManager, behavior) {

    /**
     * A new fragment is built each time the pager asks for a position it has no fragment for.
     */
    override fun getItem(position: Int): Fragment {
        return ViewPagerFragment.newInstance(imgList[position])
    }

    override fun getCount(): Int {
        return imgList.count()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return imgList[position].title
    }
}
