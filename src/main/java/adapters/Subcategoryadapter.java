/*
 * Lists subcategory rows in a ListView, each showing name, id, tagline and a Glide-loaded image.
 * Unlike the other list adapters, it owns its list: the list starts empty and grows only through
 * addAll, which appends and then tells the list to redraw. getView inflates a row only when no
 * recycled view is passed in, and keeps its child views in the row's tag for reuse.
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
import java.util.List;

public class Subcategoryadapter extends BaseAdapter {

    Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Beanclass> subbeanData = new ArrayList<Beanclass>();

    public Subcategoryadapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return subbeanData.size();
    }

    @Override
    public Object getItem(int position) {
        return subbeanData.get(position);
    }

    /**
     * Appends without clearing or checking for duplicates, so passing the same items twice shows
     * them twice; nothing here removes items.
     */
    public void addAll(List<Beanclass> items) {
        this.subbeanData.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder{
        TextView subcatName;
        TextView subcatId;
        TextView subcatTagline;
        ImageView subcatImage;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.activity_sucategory_list, null);
            holder = new ViewHolder();
            holder.subcatName = convertView.findViewById(R.id.subcatname);
            holder.subcatId = convertView.findViewById(R.id.subcatid);
            holder.subcatImage = convertView.findViewById(R.id.subcatimage);
            holder.subcatTagline = convertView.findViewById(R.id.subcattagline);

            convertView.setTag(holder);

        }

        else{
            holder = (ViewHolder)convertView.getTag();
        }

        // All four fields are rebound on each call so recycled rows don't keep the previous item's
        // data.
        final Beanclass bean = subbeanData.get(position);
        holder.subcatName.setText(bean.getSubcatName());
        holder.subcatId.setText(bean.getSubcatId());
        holder.subcatTagline.setText(bean.getSubcatTagline());

        // Glide loads a tenth-size thumbnail first, with no fade, cropped to fill the view; the
        // null check skips this when the layout has no subcatimage view.
        if(holder.subcatImage != null){
            Glide.with(context)
                    .load(bean.getSubcatImage())
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()

                    .into(holder.subcatImage);

        }


        return convertView;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
