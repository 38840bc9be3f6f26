/*
 * Fills a RecyclerView with business records and puts a banner ad row at every twentieth position.
 * The view type on each Beanclass decides the row: type 1 gives a business row, and every other
 * value gives an ad. Each holder's bind fills its views from the record. The list passed to the
 * constructor is kept by reference, and insertNewLoadedAdverts grows that same list and then
 * redraws all rows.
 */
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

public class BusinesslistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int VIEW_TYPE_ADVERT_STANDART = 1;
	private static final int VIEW_TYPE_ADVERT_ADMOB = 2;
	private Context mContext;
	private ArrayList<Beanclass> mItemsArrayList;

	public BusinesslistAdapter(Context context, ArrayList<Beanclass> itemsArrayList) {
		super();
		mContext = context;
		// The list is kept by reference, so inserts made here change the caller's list too.
		mItemsArrayList = itemsArrayList;
	}

	@Override
	public int getItemCount() {
		return mItemsArrayList.size();
	}

	/**
	 * Counts only type 1 rows, so the ads inserted among them are excluded from the total.
	 */
	public int getAdapterStandartItemsCount() {
		int counter = 0;
		for (int i = 0; i < mItemsArrayList.size(); i++) {
			if (mItemsArrayList.get(i).getViewType() == VIEW_TYPE_ADVERT_STANDART) {
				counter++;
			}
		}
		return counter;
	}

	@Override
	public int getItemViewType(int position) {
		// Values other than 1 all become ad rows, so onCreateViewHolder only ever sees types 1 and
		// 2.
		return (mItemsArrayList.get(position).getViewType() == VIEW_TYPE_ADVERT_STANDART) ? VIEW_TYPE_ADVERT_STANDART : VIEW_TYPE_ADVERT_ADMOB;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_ADVERT_STANDART) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_list, parent, false);
			return new StandartAdvertHolder(v);
		} else if (viewType == VIEW_TYPE_ADVERT_ADMOB) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_of_admob_banner_ad, parent, false);
			return new AdmobBannerAdHolder(v);
		}
		// Not reached through getItemViewType, which yields only 1 or 2.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		Beanclass obj = mItemsArrayList.get(position);
		switch (holder.getItemViewType()) {
			case VIEW_TYPE_ADVERT_STANDART:
				StandartAdvertHolder standartVH = (StandartAdvertHolder) holder;
				standartVH.bind(obj);
				break;
			case VIEW_TYPE_ADVERT_ADMOB:
				AdmobBannerAdHolder admobVH = (AdmobBannerAdHolder) holder;
				admobVH.bind(obj);
				break;
		}

	}

	/**
	 * Appends loaded records and puts an ad at each nonzero absolute position divisible by 20. For
	 * example, 45 records on an empty list give 2 ads and end 47: records at 0-19, an ad at 20,
	 * records at 21-39, an ad at 40, records at 41-46.
	 */
	public void insertNewLoadedAdverts(ArrayList<Beanclass> loadedArrayList) {
		int ItemsToAdd = loadedArrayList.size();
		int AdsToAdd = ItemsToAdd / 20;
		ItemsToAdd += AdsToAdd;//number of items plus number of adds for insert
		// With 39 records on an empty list, the sum is 40, and 40 / 20 = 2 > 1, so one more slot
		// is added for 41. The second ad then lands at 40, right after the last record.
		if ((ItemsToAdd / 20) > AdsToAdd)//the inserted adds fill another block - one more add to insert
			ItemsToAdd += 1;
		int i2 = 0;
		// end index is fixed before the loop, since the list grows inside it; the loop runs on while
		// loaded items remain, as a range that starts off the spacing can hold one more ad than counted
		int end = ItemsToAdd + this.mItemsArrayList.size();
		for (int i1 = this.mItemsArrayList.size(); i1 < end || i2 < loadedArrayList.size(); i1++) {
			if (((i1 % 20) == 0)
					&& (i1 != 0)) {
				Beanclass addObject = new Beanclass();
				addObject.setViewType(VIEW_TYPE_ADVERT_ADMOB);
				// Ad rows are new Beanclass objects carrying only the ad type; i2 stays put, so
				// the next record takes the following slot.
				this.mItemsArrayList.add(i1, addObject);
			} else if (i2 < loadedArrayList.size()) {
				this.mItemsArrayList.add(i1, loadedArrayList.get(i2));
				i2 += 1;
			}
		}
		// Everything is redrawn instead of reporting the inserted range.
		notifyDataSetChanged();
	}

	private class AdmobBannerAdHolder extends RecyclerView.ViewHolder {
		AdView adview;

		AdmobBannerAdHolder(View v) {
			super(v);
			adview = v.findViewById(R.id.adView);
		}

		/**
		 * The record is not used. A fresh ad request, with the fixed string added as a test
		 * device, is loaded on every bind, including binds of recycled holders.
		 */
		void bind(Beanclass obj) {
			String inDeviceMobAdTest = "B3EEABB8EE11C2BE770B684D95219ECB";
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(inDeviceMobAdTest).build();
			adview.loadAd(adRequest);
		}
	}

	private class StandartAdvertHolder extends RecyclerView.ViewHolder {
		private TextView businessName, businessRating, businessId,desc;
		private ImageView businessimage;

		StandartAdvertHolder(View v) {
			super(v);
			businessName = v.findViewById(R.id.businessname);
			businessRating = v.findViewById(R.id.businessrating);
			businessimage = v.findViewById(R.id.businessimage);
			businessId = v.findViewById(R.id.businessid);
			desc = v.findViewById(R.id.desc);
		}

		void bind(Beanclass obj)
		{

			// Glide first shows a tenth-size thumbnail, skips the fade-in, crops the image to fill
			// the view, and shows the placeholder while loading.
			Glide.with(mContext)
					.load(obj.getBusinessImage())
					.thumbnail(0.1f)
					.dontAnimate()
					.centerCrop()
					.placeholder(R.drawable.image_placeholder)
					.into(businessimage);

			// Each text is read straight from the record with no check, so a missing value is
			// passed to setText as is.
			businessName.setText(obj.getBusinessName());
			businessId.setText(obj.getBusinessId());
			desc.setText(obj.getBusinessDesc());
			businessRating.setText(obj.getBusinessRating());

		}
	}
}
