/*
 * Shows a paged list of businesses for one category selection and sends taps, back presses and
 * errors on to other screens. The category ids, names and city arrive as intent extras. Which of
 * them are non-empty picks one of three loader overloads, and each posts a form request through
 * the shared Volley queue to its own endpoint. Every parsed response is turned into Beanclass rows
 * that are appended to the adapter, and it also refreshes REQUEST_TOTAL_ROW_COUNT. The scroll
 * listener compares that total with the adapter's item count to decide whether to fetch another
 * page. The same three-way test of fields decides which screen the back action opens and which
 * extras the profile screen receives.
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
import android.text.TextUtils;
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

/**
 * Holds the selection in mutable fields that onCreate fills once and that every later listener and
 * loader reads. A change to one branch condition must therefore be mirrored in onCreate,
 * onLoadMore, the item click handler and onBackPressed.
 */
public class Businesslist extends AppCompatActivity {


    // Recyclerview
    private ProgressBar progressbar;
    /**
     * Created in onCreate over mRecyclerViewItems. The loaders append rows through
     * insertNewLoadedAdverts, and the scroll listener asks it how many standard rows it holds;
     * that count serves as the next request offset.
     */
    private BusinesslistAdapter mAdapter;
    /**
     * Backing list handed to the adapter. The click handler indexes it by the tapped adapter
     * position to read the business id, so positions in this list must line up with the rows on
     * screen.
     */
    private ArrayList<Beanclass> mRecyclerViewItems = new ArrayList<Beanclass>();
    /**
     * The selection fields start as empty strings, but onCreate overwrites them from the extras,
     * and a missing key leaves null instead. Every branch tests them with TextUtils.isEmpty, which
     * treats null and empty alike.
     */
    private String maincat_id="";
    private  String subcat_id="";
    private  String subcat_name="";
    private  String maincat_name="";
    private  String belowcat_id="";
    private  String belowcat_name="";
    /**
     * Sent as city_name by all three loaders and passed on as the city extra to every screen this
     * one opens except search.
     */
    private String city_name="";
    private TextView headings;
    /**
     * Total number of rows the server reports for the current selection, replaced from totalCount
     * on each parsed response. It stays 0 until the first response arrives, so onLoadMore fetches
     * nothing before then, because no item count is below 0.
     */
    private int REQUEST_TOTAL_ROW_COUNT=0;
    // Error Layout
    private LinearLayout errorLayout;
    /**
     * Filled with the no-data string by showErrorView when a response is the literal 0.
     */
    private TextView txtError;
    /**
     * Footer spinner, shown instead of the full progress bar while a later page loads.
     */
    private LinearLayout container_loading_more;


    /**
     * Wires the views, reads the selection from the intent, starts the first page load with offset
     * 0, then registers the scroll, item touch and button listeners. The first request is queued
     * before the listeners are attached. Its callback still runs later on the main thread, so
     * every view it touches already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesslist);
        mAdapter = new BusinesslistAdapter(getApplicationContext(), mRecyclerViewItems);
        RecyclerView mRecyclerView = findViewById(R.id.businessrecyclerView);

        // The same layout manager is also handed to the endless scroll listener below.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        progressbar = findViewById(R.id.progressbar);

        View toolbar = findViewById(R.id.toolbar);
        // The search, back and heading views are looked up inside the included toolbar view rather
        // than in the whole layout.
        ImageView search= toolbar.findViewById(R.id.search);
        ImageView  btnback= toolbar.findViewById(R.id.btnback);
        headings= toolbar.findViewById(R.id.headings);

        errorLayout = findViewById(R.id.error_layout);
        // The handler attached below does not reload anything; it leaves the screen through
        // onBackPressed.
        Button btnRetry = findViewById(R.id.error_btn_retry);
        txtError = findViewById(R.id.error_txt_cause);
        container_loading_more = findViewById(R.id.container_loading_footer);


        // Without extras none of the fields change, no request is sent and the heading text is
        // never set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
             // Each extra is cast to String, so a key stored with another type throws
             // ClassCastException here, and a missing key yields null.
             maincat_id = (String) extras.get("maincat_id");
             subcat_id = (String) extras.get("subcat_id");
             subcat_name = (String) extras.get("subcat_name");
             maincat_name = (String) extras.get("maincat_name");
             belowcat_id = (String) extras.get("belowcat_id");
             belowcat_name = (String) extras.get("belowcat_name");
             city_name = (String) extras.get("city");
            // Branch order matters. A subcategory without a below-category goes to the
            // businessList overload, and all three ids go to the belowbusinessList overload. Any
            // other mix, including an empty main category, falls to the main-category overload.
            // For example maincat 3, subcat 7 and an empty belowcat pick this first branch.
            if(!TextUtils.isEmpty(maincat_id) && !TextUtils.isEmpty(subcat_id) && TextUtils.isEmpty(belowcat_id) ){
                headings.setText(subcat_name);
                // Offset 0 marks the first page, which shows the full progress bar instead of the
                // footer.
                loadThisPageDataFromApi(maincat_id,subcat_id,city_name,0);

            }else if(!TextUtils.isEmpty(maincat_id) && !TextUtils.isEmpty(subcat_id) && !TextUtils.isEmpty(belowcat_id)){
                headings.setText(belowcat_name);
                loadThisPageDataFromApi(maincat_id,subcat_id,belowcat_id,city_name,0);

            }
            else{
                headings.setText(maincat_name);
                // This overload reads the city from the city_name field instead of taking it as a
                // parameter.
                loadThisPageDataFromApi(maincat_id,0);
            }
        }
        mRecyclerView.addOnScrollListener(
                new EndlessRecyclerViewScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int page,int totalItemsCount, RecyclerView view) {
                        // The offset sent to the server is the adapter's standard item count, not
                        // the page argument. With 20 rows shown out of 45 the next request asks
                        // from 20, and once 45 are shown the check below stops further requests.
                        int REQUEST_PAGE_COUNT = mAdapter.getAdapterStandartItemsCount();
                        if(REQUEST_PAGE_COUNT<REQUEST_TOTAL_ROW_COUNT) {
                            // Repeats the onCreate branch choice so later pages hit the same
                            // endpoint. Setting the heading again writes the text it already
                            // shows.
                            if(!TextUtils.isEmpty(maincat_id) && !TextUtils.isEmpty(subcat_id) && TextUtils.isEmpty(belowcat_id) ){
                                headings.setText(subcat_name);
                                loadThisPageDataFromApi(maincat_id,subcat_id,city_name,REQUEST_PAGE_COUNT);

                            }else if(!TextUtils.isEmpty(maincat_id) && !TextUtils.isEmpty(subcat_id) && !TextUtils.isEmpty(belowcat_id)){
                                headings.setText(belowcat_name);
                                loadThisPageDataFromApi(maincat_id,subcat_id,belowcat_id,city_name,REQUEST_PAGE_COUNT);

                            }
                            else{
                                headings.setText(maincat_name);
                                loadThisPageDataFromApi(maincat_id,REQUEST_PAGE_COUNT);
                            }
                        }
                        // The page number from the listener is only logged here.
                        Log.i("Page in ON_LOAD_MORE", (page) + " page; totalcount: " + REQUEST_PAGE_COUNT);
                    }
                });
        // Each tap opens the profile screen for the business at that position and finishes this
        // screen, so it is not left on the back stack under the profile.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {

                        Intent Business_profile = new Intent(getApplicationContext(),BusinessProfile.class);
                        // These conditions differ from the loader branches. A non-empty
                        // subcategory with an empty below-category passes subcategory extras, and
                        // a non-empty below-category passes the full set. Otherwise only the
                        // main-category extras and the city go along. The business id comes from
                        // the tapped row in mRecyclerViewItems.
                        if(!TextUtils.isEmpty(subcat_id) && TextUtils.isEmpty(belowcat_id)){
                            Business_profile.putExtra("business_id", mRecyclerViewItems.get(position).getBusinessId());
                            Business_profile.putExtra("maincat_id", maincat_id);
                            Business_profile.putExtra("maincat_name", maincat_name);
                            Business_profile.putExtra("subcat_name", subcat_name);
                            Business_profile.putExtra("subcat_id", subcat_id);
                            Business_profile.putExtra("city", city_name);
                            startActivity(Business_profile);
                            finish();
                        }
                        else if(!TextUtils.isEmpty(belowcat_id)){
                            Business_profile.putExtra("business_id", mRecyclerViewItems.get(position).getBusinessId());
                            Business_profile.putExtra("maincat_id", maincat_id);
                            Business_profile.putExtra("maincat_name", maincat_name);
                            Business_profile.putExtra("subcat_name", subcat_name);
                            Business_profile.putExtra("subcat_id", subcat_id);
                            Business_profile.putExtra("belowcat_id", belowcat_id);
                            Business_profile.putExtra("belowcat_name", belowcat_name);
                            Business_profile.putExtra("city", city_name);
                            startActivity(Business_profile);
                            finish();
                        }else {
                            Business_profile.putExtra("business_id", mRecyclerViewItems.get(position).getBusinessId());
                            Business_profile.putExtra("maincat_id", maincat_id);
                            Business_profile.putExtra("maincat_name", maincat_name);
                            Business_profile.putExtra("city", city_name);
                            startActivity(Business_profile);
                            finish();
                        }
                    }
                })
        );

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Search replaces this screen, and no selection extras are passed to it.
                Intent i = new Intent(getApplicationContext(), BusinesslistSearch.class);
                startActivity(i);
                finish();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // button back
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

    }

    /**
     * Runs the default back handling first, then opens the parent screen for the current selection
     * with the extras it needs and finishes. Subcategory selections go back to SucategoryList with
     * the main category and city. Below-category selections go to Below_Categry with the main
     * category and subcategory. Anything else opens MainActivity with no extras. The retry button,
     * the back arrow and the error dialog all route through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(!TextUtils.isEmpty(maincat_id) && !TextUtils.isEmpty(subcat_id) && TextUtils.isEmpty(belowcat_id) ){
            Intent i = new Intent(getApplicationContext(), SucategoryList.class);
            i.putExtra("maincat_id", this.maincat_id);
            i.putExtra("maincat_name", this.maincat_name);
            i.putExtra("city", this.city_name);

            startActivity(i);
            finish();

        }else if(!TextUtils.isEmpty(maincat_id) && !TextUtils.isEmpty(subcat_id) && !TextUtils.isEmpty(belowcat_id)){
            Intent i = new Intent(getApplicationContext(), Below_Categry.class);
            i.putExtra("maincat_id", maincat_id);
            i.putExtra("maincat_name", maincat_name);
            i.putExtra("subcat_id", subcat_id);
            i.putExtra("subcat_name", subcat_name);
            i.putExtra("city", city_name);
            startActivity(i);
            finish();

        }
        else{
            Intent i = new Intent(getApplicationContext(), MainActivity.class);


            startActivity(i);
            finish();
        }

    }


    /**
     * Requests one page of the subcategory list from the businessList endpoint. REQUEST_PAGE_COUNT
     * is the number of rows already shown and is sent as totalcount. Rows from a successful
     * response are appended and the shared total is updated. No retry policy is set, so the
     * request keeps Volley's default.
     */
    public void loadThisPageDataFromApi(final String catId, final String subCatId, final String city,final int REQUEST_PAGE_COUNT)
    {
        // The first page shows the full progress bar, and later pages show only the footer
        // spinner. Both are hidden when a response or a network error arrives.
        if(REQUEST_PAGE_COUNT>0)
            container_loading_more.setVisibility(View.VISIBLE);
        else
        progressbar.setVisibility(View.VISIBLE);
        // A new Serverurl is made for each request, and url is called with the endpoint names
        // before domain_url and cat_image are read from it.
        Serverurl serverurl = new Serverurl();
        serverurl.url("Registration","businessList");


        // POST with form fields from getParams below. Volley delivers both callbacks on the main
        // thread, which is why they can change view visibility directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                serverurl.domain_url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Both spinners are hidden, whichever one was shown, before any parsing,
                        // so neither stays visible after a 0 reply or a parse error.
                        container_loading_more.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);

                        // Logs the full raw response body under the tag data.
                        Log.d("data", response);
                        // A body of exactly 0 is treated as no results and shows the inline error
                        // layout instead of being parsed. Rows already on screen stay.
                        if(response.equals("0")){

                            showErrorView();
                        }else {

                            try {
                                //setting the response String to JSONObject
                                JSONObject jsonObj = new JSONObject(response);

                                // lists, rate, totalCount and status are all required, and any
                                // missing key throws JSONException and falls to the catch. Because
                                // lists and rate are read first, a missing one also leaves the
                                // total unrefreshed.
                                JSONArray arr = jsonObj.getJSONArray("lists");
                                JSONArray rate = jsonObj.getJSONArray("rate");
                                // totalCount is stored before status is checked, so even a
                                // response whose status is false changes when paging stops.
                                REQUEST_TOTAL_ROW_COUNT= jsonObj.getInt("totalCount");
                                // Boolean.valueOf is true only for the text true in any letter
                                // case, and any other status text skips the rows.
                                Boolean status = Boolean.valueOf(jsonObj.getString("status"));
                                //-------------------------JSONARRAY----------------------------------------

                                if (status) {
                                    ArrayList<Beanclass> businesses = new ArrayList<Beanclass>();
                                    // Entry i of rate supplies the rating for entry i of lists, so
                                    // rate needs at least as many objects as lists. A shorter rate
                                    // throws JSONException at the first missing index. None of
                                    // this response's rows are added then, because they are
                                    // inserted only after the loop.
                                    for (int i = 0; i < arr.length(); i++) {

                                        Beanclass business = new Beanclass();
                                        // Every row from this loader gets view type 1 for the
                                        // adapter.
                                        business.setViewType(1);
                                        JSONObject obj = arr.getJSONObject(i);
                                        JSONObject ratings = rate.getJSONObject(i);

                                        // The image field is appended to the cat_image prefix
                                        // taken from Serverurl.
                                        business.setBusinessImage(serverurl.cat_image+obj.getString("feature_image"));
                                        business.setBusinessName(obj.getString("business_name"));
                                        business.setBusinessId(obj.getString("business_id"));
                                        // The description slot carries the area_id value as text.
                                        business.setBusinessDesc(obj.getString("area_id"));
                                        // A rating string of exactly 0 is shown as Not Rated. Any
                                        // other value, such as 4.5, is passed through unchanged.
                                        if(!ratings.getString("ratings").equals("0")){
                                            business.setBusinessRating(ratings.getString("ratings"));

                                        } else{
                                            business.setBusinessRating("Not Rated");
                                        }

                                        businesses.add(business);
                                    }
                                    // An empty lists array adds nothing and shows no message.
                                    if (businesses.size() > 0) {
                                        mAdapter.insertNewLoadedAdverts(businesses);
                                }
                                }
                            } //-------------------------JSONARRAY-END-----------------------------------------
                            catch (JSONException e) {
                                // A parse failure opens the same dialog as a network error.
                                e.printStackTrace();
                                errorAlert();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, including a timeout, hides the spinners and opens a
                        // dialog whose only button leaves the screen.
                        container_loading_more.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);
                        errorAlert();
                    }
                }) { @Override
        protected Map<String, String> getParams() {
            // Field names sent to the server. totalcount carries the offset, for example 0 for the
            // first page and 20 after twenty rows.
            Map<String, String> params = new HashMap<String, String>();
            params.put("cat_id", catId);
            params.put("subcat_id", subCatId);
            params.put("totalcount", String.valueOf(REQUEST_PAGE_COUNT));
            params.put("city_name", city);
            return params;
        };
        };
        // Queued through MySingleton.getInstance with this activity.
        MySingleton.getInstance(Businesslist.this).addToRequestQueue(stringRequest);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------
    public void loadThisPageDataFromApi(final String catId, final String subCatId,final String belowCatId, final String city,final int REQUEST_PAGE_COUNT)
    {
        // Same flow as the subcategory loader but for the belowbusinessList endpoint, with
        // belowcat_id added to the form. This one does not log the response.
        if(REQUEST_PAGE_COUNT>0)
            container_loading_more.setVisibility(View.VISIBLE);
        else
            progressbar.setVisibility(View.VISIBLE);
        Serverurl serverurl = new Serverurl();
        serverurl.url("Registration","belowbusinessList");


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                serverurl.domain_url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        container_loading_more.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);

                        if(response.equals("0")){

                            showErrorView();
                        }else {

                            try {
                                //setting the response String to JSONObject
                                JSONObject jsonObj = new JSONObject(response);

                                JSONArray arr = jsonObj.getJSONArray("lists");
                                JSONArray rate = jsonObj.getJSONArray("rate");
                                REQUEST_TOTAL_ROW_COUNT= jsonObj.getInt("totalCount");
                                Boolean status = Boolean.valueOf(jsonObj.getString("status"));
                                //-------------------------JSONARRAY----------------------------------------

                                if (status) {
                                    ArrayList<Beanclass> businesses = new ArrayList<Beanclass>();
                                    for (int i = 0; i < arr.length(); i++) {

                                        Beanclass business = new Beanclass();
                                        business.setViewType(1);
                                        JSONObject obj = arr.getJSONObject(i);
                                        // Ratings pair with lists by index here as well, so a
                                        // shorter rate array ends in the catch.
                                        JSONObject ratings = rate.getJSONObject(i);
                                        business.setBusinessImage(serverurl.cat_image+obj.getString("feature_image"));
                                        business.setBusinessName(obj.getString("business_name"));
                                        business.setBusinessId(obj.getString("business_id"));
                                        business.setBusinessDesc(obj.getString("area_id"));
                                        if(!ratings.getString("ratings").equals("0")){
                                            business.setBusinessRating(ratings.getString("ratings"));
                                        }else{
                                            business.setBusinessRating("Not Rated");
                                        }
                                        businesses.add(business);
                                    }
                                    if (businesses.size() > 0) {
                                        mAdapter.insertNewLoadedAdverts(businesses);
                                    }
                                }
                            } //-------------------------JSONARRAY-END-----------------------------------------
                            catch (JSONException e) {
                                e.printStackTrace();
                                errorAlert();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        container_loading_more.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);
                        errorAlert();
                    }
                }) { @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("cat_id", catId);
            params.put("subcat_id", subCatId);
            params.put("belowcat_id", belowCatId);
            params.put("totalcount", String.valueOf(REQUEST_PAGE_COUNT));
            params.put("city_name", city);
            return params;
        };
        };
        // Only this loader sets a retry policy: a 5000 ms initial timeout with Volley's default
        // retry count and backoff multiplier. The other two keep the request's default policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(Businesslist.this).addToRequestQueue(stringRequest);
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------------------------
    public void loadThisPageDataFromApi(final String catId,final int REQUEST_PAGE_COUNT)
    {
        // Loads the main-category special list from SpecialBusinessList. Only cat_id, the offset
        // and the city_name field are sent.
        if(REQUEST_PAGE_COUNT>0)
            container_loading_more.setVisibility(View.VISIBLE);
        else
            progressbar.setVisibility(View.VISIBLE);
        Serverurl serverurl = new Serverurl();
        serverurl.url("Registration","SpecialBusinessList");


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                serverurl.domain_url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        container_loading_more.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);


                        if(response.equals("0")){

                            showErrorView();
                        }else {

                            try {
                                //setting the response String to JSONObject
                                JSONObject jsonObj = new JSONObject(response);

                                // This endpoint returns its rows under specialbusiness instead of
                                // lists.
                                JSONArray arr = jsonObj.getJSONArray("specialbusiness");
                                JSONArray rate = jsonObj.getJSONArray("rate");
                                REQUEST_TOTAL_ROW_COUNT= jsonObj.getInt("totalCount");
                                Boolean status = Boolean.valueOf(jsonObj.getString("status"));
                                //-------------------------JSONARRAY----------------------------------------

                                if (status) {
                                    ArrayList<Beanclass> businesses = new ArrayList<Beanclass>();
                                    for (int i = 0; i < arr.length(); i++) {

                                        Beanclass business = new Beanclass();
                                        business.setViewType(1);
                                        JSONObject obj = arr.getJSONObject(i);
                                        JSONObject ratings = rate.getJSONObject(i);
                                        business.setBusinessImage(serverurl.cat_image+obj.getString("feature_image"));
                                        // Name and id come from occasional_name and occasional_id,
                                        // so the id a tap passes as business_id is the
                                        // occasional_id value.
                                        business.setBusinessName(obj.getString("occasional_name"));
                                        business.setBusinessId(obj.getString("occasional_id"));
                                        business.setBusinessDesc(obj.getString("area_id"));
                                        if(!ratings.getString("ratings").equals("0")){
                                            business.setBusinessRating(ratings.getString("ratings"));
                                        }else{
                                            business.setBusinessRating("Not Rated");
                                        }
                                        businesses.add(business);
                                    }
                                    if (businesses.size() > 0) {
                                        mAdapter.insertNewLoadedAdverts(businesses);
                                    }
                                }
                            } //-------------------------JSONARRAY-END-----------------------------------------
                            catch (JSONException e) {
                                e.printStackTrace();
                                errorAlert();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        container_loading_more.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);
                        errorAlert();
                    }
                }) { @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("cat_id", catId);
            params.put("totalcount", String.valueOf(REQUEST_PAGE_COUNT));
            // Reads city_name from the field at the moment getParams runs, not from a captured
            // parameter.
            params.put("city_name", city_name);
            return params;
        };
        };
        MySingleton.getInstance(Businesslist.this).addToRequestQueue(stringRequest);
    }

    /**
     * Shows the no-data layout and message only when the layout is GONE. If it is already visible
     * or INVISIBLE, nothing changes. Nothing in this class hides it again, so it stays once shown.
     */
    private void showErrorView() {
        if(errorLayout.getVisibility()==View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            txtError.setText(getString(R.string.no_data_available_value));
        }
    }
    /**
     * Shows a modal error with a single positive button that dismisses it and runs onBackPressed,
     * which leaves for the parent screen. Each failed request that reaches here opens its own
     * dialog.
     */
    public void errorAlert() {
        // A screen already left shows no dialog, as a late error may arrive after its window is gone.
        if (isFinishing())
            return;


        AlertDialog.Builder builder;
        // From Lollipop on, the platform Material alert theme is used, and older versions fall
        // back to the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getString(R.string.error_title))
                .setMessage(getString(R.string.error_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                })

                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    /**
     * Only delegates to the superclass. No requests are cancelled here, so callbacks may still
     * arrive after the screen has finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
