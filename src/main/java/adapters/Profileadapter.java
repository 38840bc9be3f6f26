/*
 * Feeds a ListView with one row per Beanclass, showing its category name and id plus an image
 * fetched by Glide. getView inflates a row only when the list passes in no recycled view, and
 * keeps the looked-up child views in the row's tag so later reuses skip findViewById. The item
 * list is held by reference, so each redraw reads the caller's current contents.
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

public class Profileadapter extends BaseAdapter {

    Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Beanclass> beanData;


    /**
     * The caller's list is kept as is; getCount and getView read it live, so its size must not
     * change without the list being told.
     */
    public Profileadapter(Context context, ArrayList<Beanclass> beandata) {
        this.layoutInflater = LayoutInflater.from(context);
        this.beanData = beandata;
        this.context = context;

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
        return position;
    }


    static class ViewHolder{
        TextView catName;
        TextView catId;
        TextView catDesc;
        ImageView catImage;
    }

    /**
     * The holder is a Categoryadapter.ViewHolder; only catName, catId and catImage are looked up
     * here, and all three are refilled on every call so a recycled row never keeps the previous
     * item's data.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Categoryadapter.ViewHolder holder = null;

        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.activity_business_profile, null);
            holder = new Categoryadapter.ViewHolder();
            holder.catName = convertView.findViewById(R.id.catname);
            holder.catId = convertView.findViewById(R.id.catid);

            holder.catImage = convertView.findViewById(R.id.catimage);
            convertView.setTag(holder);

        }

        else{
            holder = (Categoryadapter.ViewHolder)convertView.getTag();
        }

        Beanclass bean = beanData.get(position);
        holder.catName.setText(bean.getCatName());
        holder.catId.setText(bean.getCatId());

        // Glide loads a tenth-size thumbnail first, with no fade, cropped to fill the view.
        if(holder.catImage != null){
            Glide.with(context)
                    .load(bean.getUrl())
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()

                    .into(holder.catImage);
        }


        return convertView;
    }

}
