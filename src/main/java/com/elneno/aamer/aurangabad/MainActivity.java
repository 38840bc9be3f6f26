/*
 * Home screen, with the main categories in a grid and the special categories in a horizontal
 * RecyclerView. With a network present, onCreate starts two independent POSTs, to
 * Category/categoryList and Category/specialcategoryList. Each reply fills its own list, and then
 * both adapters are told to refresh. The city picker loads Category/cityList into a dialog and
 * keeps the chosen name in city_name, which each category tap passes on as the "city" extra. Each
 * way out starts the next screen and finishes this one, and Retry restarts this activity.
 */
package com.elneno.aamer.aurangabad;

import adapters.Categoryadapter;
import adapters.Searchcategory_Adapter;
import adapters.SpecialCategoryAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import classes.Beanclass;
import classes.Connection_detect;
import classes.CustomItemClickListener;
import classes.MySingleton;
import classes.Serverurl;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the main categories, the special categories, the city they are shown for, the
 * business search and the elections.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each adapter keeps one of these lists from onCreate on. Replies add to them in place, so the
     * adapters must be told to refresh.
     */
    private ArrayList<Beanclass> categories = new ArrayList<>();
    private ArrayList<Beanclass> specialCategories = new ArrayList<>();
    private Categoryadapter categoryAdapter;
    private SpecialCategoryAdapter specialAdapter;
    /**
     * Shared by both category loads: the first reply to arrive hides it, even while the other load
     * is still pending.
     */
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView txtError, txtcity;
    /**
     * Handed on to every screen as "city"; empty until the user picks one, which the server reads
     * as any city. It is never null, because Volley refuses a null parameter.
     */
    private String city_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        View toolbar = findViewById(R.id.toolbar);
        ImageView search = toolbar.findViewById(R.id.search);
        ImageView btnback = toolbar.findViewById(R.id.btnback);
        TextView headings = toolbar.findViewById(R.id.headings);
        btnback.setVisibility(View.GONE);
        headings.setText(R.string.app_name);

        GridView gridView = findViewById(R.id.gridview);
        progressBar = findViewById(R.id.progressbar);
        txtcity = findViewById(R.id.txtcity);
        errorLayout = findViewById(R.id.error_layout);
        txtError = findViewById(R.id.error_txt_cause);
        Button btnRetry = findViewById(R.id.error_btn_retry);

        RecyclerView specialRecycler = findViewById(R.id.special_recycler);
        specialRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        specialAdapter = new SpecialCategoryAdapter(this, specialCategories, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A special category opens the business list in its main-category mode.
                Beanclass bean = specialCategories.get(position);
                Intent intent = new Intent(getApplicationContext(), Businesslist.class);
                intent.putExtra("maincat_id", bean.getCatId());
                intent.putExtra("maincat_name", bean.getCatName());
                // city_name is read at tap time, so a city picked after the lists loaded is still
                // passed on.
                intent.putExtra("city", city_name);
                startActivity(intent);
                finish();
            }
        });
        specialRecycler.setAdapter(specialAdapter);
        categoryAdapter = new Categoryadapter(this, categories);
        gridView.setAdapter(categoryAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Beanclass bean = categories.get(position);
                Intent intent = new Intent(getApplicationContext(), SucategoryList.class);
                intent.putExtra("maincat_id", bean.getCatId());
                intent.putExtra("maincat_name", bean.getCatName());
                intent.putExtra("city", city_name);
                startActivity(intent);
                finish();
            }
        });

        txtcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCity();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), BusinesslistSearch.class));
                finish();
            }
        });
        findViewById(R.id.election).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ElectionParty.class));
                finish();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new MainActivity checks the network again and reloads both lists from empty,
                // and its city_name starts empty again.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });

        // Without a network no request is made and only the error view appears; the grid and the
        // strip stay empty.
        if (new Connection_detect().isNetworkAvailable(this)) {
            loadCategories("categoryList", "categories", categories);
            loadCategories("specialcategoryList", "specialcategories", specialCategories);
        } else {
            showErrorView(R.string.no_network);
        }
    }

    /**
     * Fills list from Category/[file]: rows under key with category_id, category_name and
     * category_image.
     */
    private void loadCategories(String file, final String key, final ArrayList<Beanclass> list) {
        progressBar.setVisibility(View.VISIBLE);
        final Serverurl serverurl = new Serverurl();
        serverurl.url("Category", file);
        StringRequest request = new StringRequest(Request.Method.POST, serverurl.domain_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    // key selects the array, "categories" or "specialcategories". A missing array
                    // or row field throws JSONException, and any rows parsed before it stay in
                    // list without a refresh.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray(key);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Beanclass bean = new Beanclass();
                        bean.setCatId(object.getString("category_id"));
                        bean.setCatName(object.getString("category_name"));
                        bean.setCatUrl(serverurl.cat_image + object.getString("category_image"));
                        list.add(bean);
                    }
                    // This one callback serves both loads, so both adapters are refreshed
                    // whichever list changed.
                    categoryAdapter.notifyDataSetChanged();
                    specialAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // A failure in either load shows the error view with the generic message, while
                // the other load may still fill its list.
                showErrorView(R.string.error_message);
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * City picker: the cities of Category/cityList in a dialog; the one picked becomes city_name.
     */
    private void showCity() {
        // The dialog opens at once with an empty list; rows appear when the reply arrives.
        final Dialog dialog = new Dialog(this);
        View v = getLayoutInflater().inflate(R.layout.search_category_list, null);
        final ListView listView = v.findViewById(R.id.custom_list);
        Serverurl serverurl = new Serverurl();
        serverurl.url("Category", "cityList");
        StringRequest request = new StringRequest(Request.Method.POST, serverurl.domain_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<Beanclass> cities = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("cities");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Beanclass bean = new Beanclass();
                        bean.setCatId(jsonArray.getJSONObject(i).getString("city_id"));
                        bean.setCatName(jsonArray.getJSONObject(i).getString("city_name"));
                        cities.add(bean);
                    }
                    listView.setAdapter(new Searchcategory_Adapter(MainActivity.this, cities));
                    // The click listener is attached together with the adapter, so an empty or
                    // unparsable reply leaves nothing to tap.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The row comes from the list's adapter by position. Its name becomes
                            // city_name and the label's text.
                            city_name = ((Beanclass) listView.getItemAtPosition(position)).getCatName();
                            txtcity.setText(city_name);
                            dialog.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes and the home screen shows its error view instead.
                dialog.dismiss();
                showErrorView(R.string.error_message);
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(request);
        // The content is set and the dialog shown right after queuing, without waiting for the
        // reply. The listeners fill the list later on the main thread.
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Shows the error layout with the given string resource. Nothing on this instance hides it
     * again; only the fresh activity that Retry starts clears it.
     */
    private void showErrorView(int message) {
        errorLayout.setVisibility(View.VISIBLE);
        txtError.setText(message);
    }
}
