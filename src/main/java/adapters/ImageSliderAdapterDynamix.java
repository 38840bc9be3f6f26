/*
 * Supplies ViewPager pages, one per ImageModel, each showing that model's image through Glide.
 * instantiateItem inflates a page, adds it to the container and returns the page view itself as
 * its key. That is why isViewFromObject compares the view with the key, and destroyItem casts the
 * key back to a View to remove it.
 */
package adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import classes.ImageModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneno.aamer.aurangabad.R;

import java.util.ArrayList;

//slideshow
public class ImageSliderAdapterDynamix extends PagerAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<ImageModel> imageModelArrayList;

	public ImageSliderAdapterDynamix(Context context, ArrayList<ImageModel> imageModelArrayList) {
		this.context = context;
		this.imageModelArrayList = imageModelArrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageModelArrayList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View myImageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);
		ImageView myImage =  myImageLayout
				.findViewById(R.id.image);

		// Glide caches both the source image and the cropped result on disk, so returning to a
		// page can avoid a new download.
		Glide.with(context)
				.load(imageModelArrayList.get(position).getImage_dynamic())
				.thumbnail(0.1f)
				.dontAnimate()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(myImage);

		// Index 0 places the new page ahead of the container's existing children.
		container.addView(myImageLayout, 0);
		return myImageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null here and doing nothing in restoreState means no adapter state survives
		// when the pager is recreated.
		return null;
	}
}
