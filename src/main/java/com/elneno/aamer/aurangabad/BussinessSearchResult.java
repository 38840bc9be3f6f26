/*
 * Shows a paged list of businesses matching a category, area and city chosen on an earlier screen.
 * onCreate reads the filter ids from the launching Intent and requests the first page at offset 0.
 * The scroll listener then asks for more pages, using the adapter's item count as the offset,
 * while that count is below the total the server last reported in REQUEST_TOTAL_ROW_COUNT. Each
 * Volley POST response is parsed into Beanclass rows and appended through the adapter. An empty
 * list shows the no-data layout, and network or JSON failures open a dialog whose OK leads to
 * MainActivity.
 */
package com.elneno.aamer.aurangabad;

import adapters.BusinesslistAdapter;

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

public class BussinessSearchResult extends AppCompatActivity {

    /**
     * List handed to the adapter at construction; row clicks read from it by position.
     */
    private ArrayList<Beanclass> mRecyclerViewItems = new ArrayList<>();
    private BusinesslistAdapter mAdapter;
    /**
     * Search filters copied from the Intent extras in onCreate. They are reused for every page
     * request and passed on to the screens this one opens, and stay null when no extras arrive.
     */
    private String maincat_id,belowcat_id,subcat_id,area_id,city_id;
    private ProgressBar progressbar;
    private LinearLayout container_loading_more,errorLayout;
    private TextView txtError;

    /**
     * Total row count from the server's "totalCount", stored on each non-empty response. It stays
     * 0 until the first non-empty page arrives, so until then onLoadMore requests nothing.
     */
    private int REQUEST_TOTAL_ROW_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bussiness_search_result);

        mAdapter = new BusinesslistAdapter(getApplicationContext(),mRecyclerViewItems);
        RecyclerView recyclerView = findViewById(R.id.businessrecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        progressbar = findViewById(R.id.progressbar);
        View toolbar =  findViewById(R.id.toolbar);
        final ImageView search = toolbar.findViewById(R.id.search);
        ImageView btnback = toolbar.findViewById(R.id.btnback);

        container_loading_more = findViewById(R.id.container_loading_footer);
        errorLayout = findViewById(R.id.error_layout);
        Button btnRetry = findViewById(R.id.error_btn_retry);
        txtError = findViewById(R.id.error_txt_cause);

        Bundle bundle = getIntent().getExtras();

        // Without extras no request is made, and the list stays empty with no spinner shown.
        if(bundle!= null) {
            maincat_id = (String) bundle.get("maincat_id");
            subcat_id = (String) bundle.get("subcat_id");
            area_id = (String)bundle.get("area_id");
            belowcat_id = (String)bundle.get("belowcat_id");
            city_id = (String)bundle.get("city_id");

            // Offset 0 marks the first page, which shows the full-screen progress bar rather than
            // the footer.
            loadThisPageDataFromApi(maincat_id,subcat_id,belowcat_id,area_id,city_id,0);

        }
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The adapter's count is the offset of the next page. For example, with totalCount
                // 25 and 10 rows loaded the next request sends totalcount=10; once 25 rows are
                // loaded the check fails and nothing more is requested.
                final int adapterStandartItemsCount = mAdapter.getAdapterStandartItemsCount();
                if(adapterStandartItemsCount < REQUEST_TOTAL_ROW_COUNT){
                    loadThisPageDataFromApi(maincat_id,subcat_id,belowcat_id,area_id,city_id,adapterStandartItemsCount);
                }
                Log.i("Page in ON_LOAD_MORE",page + " page; totalcount: " + adapterStandartItemsCount);
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(),BusinessProfile.class);
                // The clicked position is used directly as an index into mRecyclerViewItems.
                Beanclass beanclass = mRecyclerViewItems.get(position);
                intent.putExtra("business_id", beanclass.getBusinessId());
                intent.putExtra("maincat_id",maincat_id);
                intent.putExtra("search","Search");
                intent.putExtra("city_id",city_id);
                intent.putExtra("subcat_id",subcat_id);
                startActivity(intent);
                // finish() drops this list from the back stack, so leaving the profile does not
                // come back here.
                finish();
            }
        }));


        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rather than re-sending the request, the retry button opens SucategoryList with
                // the main and sub category ids.
                Intent intent = new Intent(getApplicationContext(),SucategoryList.class);
                intent.putExtra("maincat_id",maincat_id);
                intent.putExtra("subcat_id",subcat_id);
                startActivity(intent);
                finish();
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),BusinesslistSearch.class));
                finish();
            }
        });
    }


    @Override
    public void onBackPressed(){
        // After the default back handling, MainActivity is started and this screen finished. Both
        // the back button and the error dialog's OK therefore lead to MainActivity, not to the
        // launching screen.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(intent);
        finish();

    }

    public void loadThisPageDataFromApi(final String category_id, final String sucategory_id, final String below_id, final String area_id, final String city_id, final int total) {
        // A positive offset means a later page, so only the footer spinner is shown and the loaded
        // rows stay in view.
        if (total > 0) {
            container_loading_more.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.VISIBLE);
        }
            final Serverurl url = new Serverurl();
            // url.url(...) runs before domain_url is read here and before cat_image is read in the
            // response handler.
            url.url("Registration","Searchkeywordbusiness");
            StringRequest stringRequest = new StringRequest(Request.Method.POST,url.domain_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both spinners are hidden, whichever one was shown, before the body is
                        // parsed.
                        container_loading_more.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);
                        Log.d("datasearch",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("lists");
                            JSONArray rate = object.getJSONArray("rate");
                            // An empty "lists" array shows the no-data layout, on a later page as
                            // well, and leaves REQUEST_TOTAL_ROW_COUNT unchanged.
                            if(array.length() == 0 ){
                                showErrorView();
                            }
                            else{
                                REQUEST_TOTAL_ROW_COUNT = object.getInt("totalCount");
                                // Boolean.valueOf(String) is true only for "true" in any letter
                                // case. Any other status skips the rows, though totalCount has
                                // already been stored.
                                Boolean status = Boolean.valueOf(object.getString("status"));
                                if (status){
                                    ArrayList<Beanclass> items = new ArrayList<>();
                                    for(int i = 0;i<array.length();i++) {
                                        Beanclass item = new Beanclass();
                                        JSONObject data = array.getJSONObject(i);
                                        // "rate" is paired with "lists" by index. If it has fewer
                                        // entries, getJSONObject throws and the whole page is
                                        // discarded in the catch below, which opens the error dialog.
                                        JSONObject ratings = rate.getJSONObject(i);
                                        item.setViewType(1);
                                        item.setBusinessImage(url.cat_image + data.getString("feature_image"));
                                        item.setBusinessName(data.getString("business_name"));
                                        item.setBusinessId(data.getString("business_id"));
                                        // A rating of exactly "0" is shown as "Not Rated"; any
                                        // other string is displayed as sent.
                                        if(!ratings.getString("ratings").equals("0")){
                                            item.setBusinessRating(ratings.getString("ratings"));
                                        }else {
                                            item.setBusinessRating("Not Rated");
                                        }
                                        // The description field carries the row's area_id value.
                                        item.setBusinessDesc(data.getString("area_id"));
                                        items.add(item);
                                    }
                                    if (items.size() > 0) {
                                        mAdapter.insertNewLoadedAdverts(items);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key or malformed JSON ends up here, with the spinners
                            // already hidden, and opens the error dialog.
                            e.printStackTrace();
                            errorAlert();
                        }
                    }
                },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors, timeouts and HTTP error statuses arrive here once
                            // the retry policy gives up.
                            container_loading_more.setVisibility(View.GONE);
                            progressbar.setVisibility(View.GONE);
                            errorAlert();
                        }
                    })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls getParams when building the form-encoded POST body; the
                        // page offset goes out as "totalcount".
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("area_id", area_id);
                        params.put("city_id",city_id);
                        params.put("maincat_id",category_id);
                        params.put("subcat_id",sucategory_id);
                        params.put("below_id",below_id);
                        params.put("totalcount",String.valueOf(total));
                        return params;
                    }
                };
                // Each attempt times out after 5000 ms; the retry count and backoff multiplier use
                // Volley's defaults.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Access the RequestQueue through your singleton class.
               MySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }
    private void showErrorView() {
        // Only a hidden layout is changed, so repeated empty pages do not set the text again.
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
        // From Lollipop on, the dialog uses the platform Material alert theme; older versions use
        // the builder's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(BussinessSearchResult.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(BussinessSearchResult.this);
        }
        builder.setTitle(R.string.error_title)
                .setMessage(R.string.error_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After dismissing, onBackPressed takes the user to MainActivity.
                        onBackPressed();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

}
