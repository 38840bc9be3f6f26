/*
 * Feeds a ListView with one text row per Beanclass, showing its business name and business id.
 * getView inflates a row only when no recycled view is passed in, and stores its two text views in
 * the row's tag so reuses skip the lookups. The item list is the caller's own reference, read live
 * by getCount and getView.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import classes.Beanclass;

import com.elneno.aamer.aurangabad.R;

import java.util.ArrayList;

public class SearchBusinessAdapter extends BaseAdapter {


    Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Beanclass> beanData;


    public SearchBusinessAdapter(Context context, ArrayList<Beanclass> beandata) {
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
        // Ids are just row positions, so they do not stay with an item when the list changes.
        return position;
    }


    static class ViewHolder{
        TextView business_name;
        TextView business_id;



    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.search_business_item, null);
            holder = new ViewHolder();
            holder.business_name = convertView.findViewById(R.id.business_name);
            holder.business_id = convertView.findViewById(R.id.business_id);

            convertView.setTag(holder);
        }

        else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Both fields are reset on every call, so a recycled row never keeps the previous item's
        // text.
        Beanclass bean = beanData.get(position);
        holder.business_name.setText(bean.getBusinessName());
        holder.business_id.setText(bean.getBusinessId());



        return convertView;
    }

}
