/*
 * Shows a paged list of subcategories for one main category, fetched by POST through a shared
 * Volley request queue. onCreate wires the RecyclerView, reads the main category id, name and city
 * from the launching intent and asks for the first page at offset zero. The scroll listener then
 * asks for more pages, using the adapter's item count as the offset, while that count stays below
 * the total the server last reported. Each response is parsed into Beanclass items and appended
 * through the adapter. Leaving the screen, by tapping an item, by search, back or an error, starts
 * another activity and finishes this one.
 */
package com.elneno.aamer.aurangabad;

import adapters.ItemsListAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import classes.Beanclass;
import classes.EndlessRecyclerViewScrollListener;
import classes.MySingleton;
import classes.RecyclerItemClickListener;
import classes.Serverurl;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SucategoryList extends AppCompatActivity {

    private ItemsListAdapter mAdapter;
    /**
     * Handed to the adapter at creation; the click handler reads items from this list by adapter
     * position.
     */
    private ArrayList<Beanclass> mRecyclerViewItems = new ArrayList<Beanclass>();
    /**
     * Reused for every parsed item, so after a response it holds the last item built.
     */
    Beanclass subcategory;
    private String maincat_id, maincat_name,city_name;
    private LinearLayout container_loading_more;
    private LinearLayout errorLayout;
    private TextView txtError;
    /**
     * Total row count from the server's totalCount, set only when a response has a non-empty
     * array; while it is still 0, onLoadMore requests nothing.
     */
    int REQUEST_TOTAL_ROW_COUNT=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sucategory_list);
        mAdapter = new ItemsListAdapter(getApplicationContext(), mRecyclerViewItems);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page and count passed in are ignored and the offset comes from the adapter,
                // e.g. with 20 items loaded and a total of 45 the next request sends totalcount
                // 20, and once 45 are loaded no further request is made.
                totalItemsCount = mAdapter.getAdapterStandartItemsCount();
                if (totalItemsCount < REQUEST_TOTAL_ROW_COUNT) {
                    loadThisPageDataFromApi(maincat_id,totalItemsCount);
                }
                Log.i("Page in ON_LOAD_MORE", page+" page; totalcount: "+totalItemsCount);
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {


                        // Only a status_below string of exactly "1" opens Below_Categry and any
                        // other value opens Businesslist; both get the same five extras and finish
                        // this activity.
                        if(mRecyclerViewItems.get(position).getBelowStatus().equals("1")){
                            Intent gotobelow = new Intent(getApplicationContext(),Below_Categry.class);
                            gotobelow.putExtra("subcat_id",mRecyclerViewItems.get(position).getSubcatId());
                            gotobelow.putExtra("subcat_name",mRecyclerViewItems.get(position).getSubcatName());
                            gotobelow.putExtra("maincat_name", maincat_name);
                            gotobelow.putExtra("maincat_id",maincat_id);
                            gotobelow.putExtra("city", city_name);
                            startActivity(gotobelow);
                            finish();
                        }else{
                            Intent gotobelow = new Intent(getApplicationContext(),Businesslist.class);
                            gotobelow.putExtra("subcat_id",mRecyclerViewItems.get(position).getSubcatId());
                            gotobelow.putExtra("subcat_name",mRecyclerViewItems.get(position).getSubcatName());
                            gotobelow.putExtra("maincat_name", maincat_name);
                            gotobelow.putExtra("maincat_id",maincat_id);
                            gotobelow.putExtra("city", city_name);
                            startActivity(gotobelow);
                            finish();
                        }
                    }

                }));

        final View searchview = findViewById(R.id.toolbar);

        ImageView searchbtn = searchview.findViewById(R.id.search);
        ImageView goback = searchview.findViewById(R.id.btnback);

        TextView headings = searchview.findViewById(R.id.headings);
        errorLayout = findViewById(R.id.error_layout);

        Button error_btn_retry = findViewById(R.id.error_btn_retry);
        txtError = findViewById(R.id.error_txt_cause);

        container_loading_more = findViewById(R.id.container_loading_footer);

        // Without extras no request is sent and the category fields stay null, which the search
        // button then passes on as extras.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){

            // The extras are cast to String, so a value of another type would throw a
            // ClassCastException here.
            maincat_id = (String) extras.get("maincat_id");
            maincat_name = (String) extras.get("maincat_name");
            city_name = (String) extras.get("city");
            headings.setText(maincat_name);

            loadThisPageDataFromApi(maincat_id,0);
        }

        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotosearchpage = new Intent(getApplicationContext(),SearchSubcategory.class);
                gotosearchpage.putExtra("maincat_id",maincat_id);
                gotosearchpage.putExtra("maincat_name",maincat_name);
                gotosearchpage.putExtra("city",city_name);
                startActivity(gotosearchpage);
                finish();
            }
        });

        // Retry does not resend the request; it restarts MainActivity and closes this screen.
        error_btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showdata = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(showdata);
                finish();
            }
        });

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly, so back always
        // opens a new MainActivity instead of relying on the task stack.
        super.onBackPressed();
        Intent goBack = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(goBack);
        finish();
    }

    /**
     * Requests one page starting at totalItemsCount: an offset of 0 shows the full-screen progress
     * bar, a larger one the footer spinner, and the response handler hides both.
     */
    public void loadThisPageDataFromApi(final String cat_id, final int totalItemsCount){

        final ProgressBar progressBar = findViewById(R.id.progressbar);

        if (totalItemsCount > 0){
            container_loading_more.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.VISIBLE);
        }

        final Serverurl serverurl = new Serverurl();
        // The url call is made first; domain_url and cat_image are then read from this same object
        // below.
        serverurl.url("SubCategory", "SubcategoryList");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverurl.domain_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                container_loading_more.setVisibility(View.GONE);
                Log.d("data",response);

                try{

                    JSONObject jsonResObject = new JSONObject(response);
                    JSONArray json_categroy_array = jsonResObject.getJSONArray("subcategories");

                    // An empty array shows the no-data view even when it answers a later page, and
                    // REQUEST_TOTAL_ROW_COUNT is left unchanged.
                    if (json_categroy_array.length() == 0){
                        showErrorView();
                    }else{
                        // A missing totalCount or status key throws JSONException, which goes to
                        // the catch below.
                        REQUEST_TOTAL_ROW_COUNT  = jsonResObject.getInt("totalCount");
                        // Boolean.valueOf yields true only for the text "true" in any case; any
                        // other status skips the items without showing an error.
                        boolean status = Boolean.valueOf(jsonResObject.getString("status"));

                        if(status){
                            ArrayList<Beanclass> subcategories = new ArrayList<Beanclass>();

                            for (int i = 0; i < json_categroy_array.length(); i++) {

                                subcategory = new Beanclass();
                                subcategory.setViewType(1);
                                JSONObject json_objectdata = json_categroy_array.getJSONObject(i);
                                // The image URL is the server's image prefix joined directly to
                                // the file name from the response.
                                subcategory.setSubcatImage(serverurl.cat_image+json_objectdata.getString("subcategory_image"));
                                subcategory.setSubcatName(json_objectdata.getString("subcategory_name"));
                                subcategory.setSubcatId(json_objectdata.getString("subcategory_id"));
                                subcategory.setDesc(json_objectdata.getString("tag_line"));
                                subcategory.setBelowStatus(json_objectdata.getString("status_below"));

                                subcategories.add(subcategory);
                            }
                            if (subcategories.size() > 0) {
                                // New items are appended to what is already shown, so pages build
                                // up in the order their responses arrive.
                                mAdapter.insertNewLoadedAdverts(subcategories);
                            }
                        }
                    }
                }catch (JSONException e)
                {
                    // A parse failure keeps what the list had and opens the error dialog.
                    e.printStackTrace();
                    errorAlert();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, including timeouts after the retries, hide the spinners and show
                // a dialog that leads back to MainActivity.
                progressBar.setVisibility(View.GONE);
                container_loading_more.setVisibility(View.GONE);
                errorAlert();
            }
        }){
            @Override
            protected Map<String,String> getParams(){
                // The server gets the category id and the current offset as form fields of the
                // POST body.
                Map<String,String> params = new HashMap<String, String>();
                params.put("cat_id",cat_id);
                params.put("totalcount",String.valueOf(totalItemsCount));
                return params;
            }
        };
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request goes on the queue owned by MySingleton; Volley delivers both callbacks on
        // the main thread, so they can touch views directly.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    private void showErrorView() {

        // The check lets only the first empty response show the view and set its text; later ones
        // change nothing.
        if (errorLayout.getVisibility() == View.GONE) {

            errorLayout.setVisibility(View.VISIBLE);
            txtError.setText(R.string.no_data_available_value);
        }

    }

    public void errorAlert(){
        // A screen already left shows no dialog, as a late error may arrive after its window is gone.
        if (isFinishing())
            return;

        AlertDialog.Builder builder;
        // On API 21 and above the dialog uses the platform Material alert theme; on older versions
        // the builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(SucategoryList.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(SucategoryList.this);
        }
        builder.setTitle(R.string.error_title)
                .setMessage(R.string.error_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming goes through onBackPressed, so the user lands on MainActivity
                        // and this screen finishes.
                        onBackPressed();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
