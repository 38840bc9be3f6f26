/*
 * Feeds a ListView with one text row per Beanclass, showing its subcategory name and subcategory
 * id. A row is inflated only when the list passes in no recycled view; its two text views are then
 * cached in the row's tag and reused on later calls. The adapter reads the caller's list directly,
 * without keeping a copy.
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

public class SearchSubcategoryAdapter extends BaseAdapter {


    Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Beanclass> beanData;


    public SearchSubcategoryAdapter(Context context, ArrayList<Beanclass> beandata) {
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
        // The row position doubles as the id, so ids shift whenever items are added or removed.
        return position;
    }


    static class ViewHolder{
        TextView subcatname;
        TextView subcatid;



    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.search_subcat_item, null);
            holder = new ViewHolder();
            holder.subcatname = convertView.findViewById(R.id.subcatname);
            holder.subcatid = convertView.findViewById(R.id.subcatid);

            convertView.setTag(holder);
        }

        else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Both text views are overwritten on every call, so a reused row shows only the current
        // item.
        Beanclass bean = beanData.get(position);
        holder.subcatname.setText(bean.getSubcatName());
        holder.subcatid.setText(bean.getSubcatId());



        return convertView;
    }

}
