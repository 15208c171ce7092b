/*
 * Feeds a ViewPager with image banners, one page per URL string in the list given at construction.
 * Each page inflates a banner layout, loads its URL into the image with Glide, and adds itself to
 * the pager container; destroyItem removes it again. isViewFromObject compares by identity because
 * the page view itself is the key object.
 */
package app.com.hola_fish.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.com.hola_fish.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerOfferAdapter extends PagerAdapter {

    private Activity activity;
    private List<String> imagesArray;
    private ArrayList<String> offerurl;
    public BannerOfferAdapter(Activity activity,
                              List<String> imagesArray) {
        this.activity = activity;
        this.imagesArray = imagesArray;
    }



    @Override
    public int getCount() {
        // The page count follows the list, so the list must be non-null; changes to its contents
        // show only after notifyDataSetChanged.
        return imagesArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View  v = inflater.inflate(R.layout.banneritem, container, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        // A failing Glide call is only logged, so the page is still added, just without an image.
        try {
            Glide.with(activity).load(imagesArray.get(position)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Banner taps are currently ignored
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        // The pager expects instantiateItem to add the view to the container itself; the returned
        // view is the object later handed to destroyItem.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
