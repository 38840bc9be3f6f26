/*
 * Shows Beanclass items in a RecyclerView, each row giving a category name, id and a Glide-loaded
 * image, and reports row taps to a CustomItemClickListener. onCreateViewHolder inflates the single
 * row layout, wraps it in a MenuItemViewHolder and attaches the click handler once;
 * onBindViewHolder then refills that holder for whatever position it is recycled to. The list is
 * the caller's reference, read live by getItemCount and onBindViewHolder.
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
import classes.CustomItemClickListener;

import com.bumptech.glide.Glide;
import com.elneno.aamer.aurangabad.R;

import java.util.List;

public class SpecialCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final List<Beanclass> mRecyclerViewItems;
    private final Context mContext;
    private CustomItemClickListener listener;

    public SpecialCategoryAdapter(Context context, List<Beanclass> recyclerViewItems,
                                  CustomItemClickListener listener) {

        // The listener is called on every tap with no null check, so it must be non-null.
        this.listener = listener;
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.specialcategoryitems, parent, false);

        final MenuItemViewHolder pvh = new MenuItemViewHolder(convertView);


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the view was made, so it
                // follows the holder as it is rebound; RecyclerView gives NO_POSITION, -1, if the
                // item is being removed or the layout is pending.
                listener.onItemClick(view, pvh.getAdapterPosition());
            }
        });

        return pvh;
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private TextView specialcatname;
        private TextView specialcatid;
        private ImageView specialcatimage;

        MenuItemViewHolder(View convertView) {
            super(convertView);

            specialcatimage = convertView.findViewById(R.id.special_cat_image);
            specialcatname = convertView.findViewById(R.id.txt_special_cat_name);
            specialcatid = convertView.findViewById(R.id.txt_special_cat_id);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates MenuItemViewHolder, so
        // this cast holds.
        MenuItemViewHolder holder1 = (MenuItemViewHolder)holder;
        final Beanclass bean = mRecyclerViewItems.get(position);
        holder1.specialcatname.setText(bean.getCatName());
        holder1.specialcatid.setText(bean.getCatId());

        if(holder1.specialcatimage != null){
            Glide.with(mContext)
                    .load(bean.getCatUrl())
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder1.specialcatimage);
        }

    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }
}
