package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import classes.Beanclass;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elneno.aamer.aurangabad.R;

import java.util.ArrayList;

/**
 * Shows one list that mixes content rows and AdMob banner rows. The view type stored on each
 * Beanclass decides which kind of row it gets.
 */
public class ItemsListAdapter extends RecyclerView.Adapter {

	/**
	 * This is the same list object the caller passed in, so inserts and clears made here also
	 * change the caller's list.
	 */
	private ArrayList<Beanclass> mItemsArrayList;
	private Context mContext;
	private static final int VIEW_TYPE_ADVERT_STANDART = 1;
	private static final int VIEW_TYPE_ADVERT_ADMOB = 2;

	public ItemsListAdapter(Context mContext, ArrayList<Beanclass> itemsArrayList) {
		this.mContext = mContext;
		this.mItemsArrayList = itemsArrayList;
	}

	@Override
	public int getItemCount() {
		return mItemsArrayList.size();
	}

	/**
	 * Counts only content rows, so banner rows added by insertNewLoadedAdverts are left out of the
	 * total.
	 */
	public int getAdapterStandartItemsCount() {
		int count = 0;
		for (int i = 0; i < mItemsArrayList.size(); i++) {
			if (mItemsArrayList.get(i).getViewType() == VIEW_TYPE_ADVERT_STANDART) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;

		// Any view type other than VIEW_TYPE_ADVERT_STANDART is shown as a banner, so
		// onCreateViewHolder only ever receives these two values.
		if (mItemsArrayList.get(position).getViewType() == VIEW_TYPE_ADVERT_STANDART) {
			viewType = VIEW_TYPE_ADVERT_STANDART;
		} else {
			viewType = VIEW_TYPE_ADVERT_ADMOB;
		}

		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;

		// View (row layout) creation here
		View convertView = null;

		if (viewType == VIEW_TYPE_ADVERT_STANDART) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.listview_item_category, parent, false);
			holder = new StandartAdvertHolder(convertView);

		} else if (viewType == VIEW_TYPE_ADVERT_ADMOB) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.listview_item_of_admob_banner_ad, parent, false);
			holder = new AdmobBannerAdHolder(convertView);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		Beanclass item = mItemsArrayList.get(position);
		// Switching on the holder's own type keeps each cast matched to the holder class
		// onCreateViewHolder built for it.
		switch (holder.getItemViewType()) {
			case VIEW_TYPE_ADVERT_STANDART:
				((StandartAdvertHolder) holder).bind(item);
				break;
			case VIEW_TYPE_ADVERT_ADMOB:
				((AdmobBannerAdHolder) holder).bind(item);
				break;
		}
	}

	public void insertNewLoadedAdverts(ArrayList<Beanclass> newAdverts) {

		// VIEW_TYPE_ADVERT_ADMOB - every 10th index, you should reserve the spot for Admob banner ad
		int newItemsCount = newAdverts.size();          // for example 500 new items loaded up

		int adbannerCount = newItemsCount / 10;         // 50 admob banner items will be included

		int totalCount = newItemsCount + adbannerCount; // 550 item count

		// Example: 500 items give 50 banners and 550 rows. Since 550 / 10 = 55 is more than 50,
		// the total becomes 551.
		if ((totalCount / 10) > adbannerCount) {        // the banners themselves need one more banner slot
			++totalCount;
		}

		int newAdvertsIndex = 0;
		int newItemIndex = mItemsArrayList.size();            // starting from the end of already existing items
		int newItemToIndex = newItemIndex + totalCount;

		// i is the absolute list index, so banners land on multiples of 10 across every batch and
		// never at index 0. The loop runs on while new items remain, as a range that starts off the
		// spacing can hold one more banner than counted.
		for (int i = newItemIndex; i < newItemToIndex || newAdvertsIndex < newAdverts.size(); i++) {

			// every 10th index, you should reserve the spot for Admob banner ad
			if (i % 10 == 0 && i != 0) {

				Beanclass admobBannerAd = new Beanclass();
				admobBannerAd.setViewType(VIEW_TYPE_ADVERT_ADMOB);
				mItemsArrayList.add(i, admobBannerAd);

			} else if (newAdvertsIndex < newAdverts.size()) {        // just in case of array index out of bounds

				mItemsArrayList.add(i, newAdverts.get(newAdvertsIndex));
				newAdvertsIndex++;
			}
		}

		// Refreshes the whole list, because the new rows are spread through the range with banners
		// between them.
		notifyDataSetChanged();
	}

	public void updateWholeData(ArrayList<Beanclass> itemsArrayList) {
		mItemsArrayList.clear();
		mItemsArrayList.addAll(itemsArrayList);
		notifyDataSetChanged();
	}

	private class StandartAdvertHolder extends RecyclerView.ViewHolder {

		public TextView subcatid;
		public TextView textView_CatName;
		public TextView textView_CatDesc;
		public ImageView imageViewItemImage;

		StandartAdvertHolder(View convertView) {
			super(convertView);

			subcatid = convertView.findViewById(R.id.subcatid);
			textView_CatName = convertView.findViewById(R.id.textViewItemName);
			textView_CatDesc = convertView.findViewById(R.id.textViewCatDescription);
			imageViewItemImage = convertView.findViewById(R.id.imageViewItemImage);
		}

		/**
		 * Glide cancels any earlier load into this recycled ImageView and shows the placeholder
		 * until the new image arrives.
		 */
		void bind(Beanclass item) {
			// binding view with data, imageview is updated by Glide library


			Glide.with(mContext)
					.load(item.getSubcatImage())
					.placeholder(R.drawable.image_placeholder)
					.into(imageViewItemImage);

			textView_CatName.setText(item.getSubcatName());
			subcatid.setText(item.getSubcatId());
			textView_CatDesc.setText(item.getDesc());

		}
	}

	private class AdmobBannerAdHolder extends RecyclerView.ViewHolder {

		AdView adview;

		AdmobBannerAdHolder(View convertView) {
			super(convertView);

			adview = convertView.findViewById(R.id.adView);
		}

		void bind(Beanclass item) {

			// Each bind builds a new request, so a banner reloads every time its row is rebound
			// while scrolling. The listed device receives test ads.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.build();

			adview.loadAd(adRequest);

		}
	}
}
