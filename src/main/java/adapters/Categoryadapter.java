/*
 * Supplies category rows to an AdapterView, each showing a category name, an id and an image.
 * getView reuses rows that are handed back, keeping their child views in a ViewHolder stored as
 * the row's tag, so child views are looked up only once per inflated row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import classes.Beanclass;

import com.bumptech.glide.Glide;
import com.elneno.aamer.aurangabad.R;

import java.util.ArrayList;

public class Categoryadapter extends BaseAdapter {
	private ArrayList<Beanclass> beanData;
	private LayoutInflater layoutInflater;
	Context context;
	public Categoryadapter(Context context, ArrayList<Beanclass> listData) {
		this.layoutInflater = LayoutInflater.from(context);
		this.beanData = listData;
		this.context=context;
	}

	@Override
	public int getCount() {
		return beanData.size();
	}

	@Override
	public Object getItem(int position) {
		return beanData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse, so one is inflated and its child
		// views are cached in a ViewHolder set as its tag. Reused rows read that holder back
		// instead of searching again.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.maincate_layout, null);
			holder = new ViewHolder();
			holder.catName = convertView.findViewById(R.id.catname);
			holder.catId = convertView.findViewById(R.id.catid);
			holder.catImage =  convertView.findViewById(R.id.catimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Beanclass data=beanData.get(position);
		holder.catName.setText(data.getCatName());
		holder.catId.setText(data.getCatId());
		// findViewById gives null when the layout has no such view. In that case Glide is skipped
		// and only the two texts are filled.
		if(holder.catImage !=null)
			Glide.with(context)
					.load(data.getUrl())
					.thumbnail(0.1f)
					.dontAnimate()
					.centerCrop()
					.into(holder.catImage);

		return convertView;
	}

	static class ViewHolder {
		 ImageView catImage;
		TextView catName,catId;
	}
}
