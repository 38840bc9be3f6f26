/*
 * Feeds a ListView with one text row per Beanclass, showing its category name and category id.
 * getView inflates a row only when no recycled view arrives, and keeps its two text views in the
 * row's tag for reuse. The list belongs to the caller and is read live on each count and bind.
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

public class Searchcategory_Adapter extends BaseAdapter {


    Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Beanclass> beanData;


    public Searchcategory_Adapter(Context context, ArrayList<Beanclass> beandata) {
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
        // Ids equal positions, so they are not tied to any one item across changes.
        return position;
    }


    static class ViewHolder{
        TextView catName;
        TextView catId;



    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.search_cateogory_listitem, null);
            holder = new ViewHolder();
            holder.catName = convertView.findViewById(R.id.category_name);
            holder.catId = convertView.findViewById(R.id.category_id);

            convertView.setTag(holder);
        }

        else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Name and id are rebound on each call so recycled rows never show stale text.
        Beanclass bean = beanData.get(position);
        holder.catName.setText(bean.getCatName());
        holder.catId.setText(bean.getCatId());



        return convertView;
    }

}
