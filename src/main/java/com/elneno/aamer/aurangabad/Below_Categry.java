/*
 * Shows the below-categories of one main category and subcategory as a paged list, loaded with
 * POST requests through a shared Volley queue. onCreate wires the RecyclerView, reads the category
 * ids from the launching intent and asks for the first page at offset 0. The scroll listener asks
 * for more pages while the adapter holds fewer rows than the server's reported total. Each
 * response is parsed into Beanclass rows that are handed to the adapter; an empty page shows an
 * inline message and failures open a dialog. Tapping a row opens Businesslist with the ids carried
 * forward, while back and retry both relaunch SucategoryList.
 */
package com.elneno.aamer.aurangabad;

import adapters.BelowCat_Adapter;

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

public class Below_Categry extends AppCompatActivity {


    /**
     * The same list object is given to the adapter, and the click handler looks rows up here by
     * position, so this list and the rows the adapter shows must stay in step.
     */
    private ArrayList<Beanclass> mRecyclerViewItems = new ArrayList<>();
    /**
     * This field and the four below it come only from the intent extras and stay null when there
     * are none; every screen launched from here gets them passed on.
     */
    private String maincat_id;
    private String maincat_name;
    private String subcat_id;
    private String subcat_name;
    private String city_name;
    ImageView btnback, imgsearch;

    TextView headings;

    private BelowCat_Adapter mAdapter;

    LinearLayout container_loading_more;


    // error handling variables!
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;

    /**
     * Total number of rows the server reports in totalCount. It starts at 0, so no load-more
     * request can fire before the first response sets it.
     */
    int REQUEST_TOTAL_ROW_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_below__categry);

        mAdapter = new BelowCat_Adapter(getApplicationContext(), mRecyclerViewItems);
        RecyclerView belowcat_recycler = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        belowcat_recycler.setAdapter(mAdapter);
        belowcat_recycler.setLayoutManager(linearLayoutManager);

        belowcat_recycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // The adapter's row count serves as the paging offset, and the page number from
                // the listener is only logged.
                int adapterStandartItemsCount = mAdapter.getAdapterStandartItemsCount();
                // Example: totalCount 25 with 10 rows loaded sends offset 10; once 25 rows are
                // loaded, further scrolling sends no request.
                if (adapterStandartItemsCount < REQUEST_TOTAL_ROW_COUNT) {

                    loadThisPageDataFromApi(maincat_id, subcat_id, adapterStandartItemsCount);
                }
                Log.i("Page in ON_LOAD_MORE", page + " page; totalcount: " + adapterStandartItemsCount);
            }
        });


        belowcat_recycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped row supplies the below-category id and name, and the main and
                        // subcategory context comes from this screen's fields.
                        Intent business = new Intent(getApplicationContext(), Businesslist.class);

                        business.putExtra("belowcat_id",mRecyclerViewItems.get(position).getBelowcatId());
                        business.putExtra("belowcat_name",mRecyclerViewItems.get(position).getBelowcatName());
                        business.putExtra("subcat_id", subcat_id);
                        business.putExtra("subcat_name",subcat_name);
                        business.putExtra("maincat_name",maincat_name);
                        business.putExtra("maincat_id", maincat_id);
                        business.putExtra("city",city_name);


                        startActivity(business);
                        // Finishing removes this screen from the back stack, so back from
                        // Businesslist does not return to this instance.
                        finish();
                    }
                })
        );
        // custom tool bar
        View toolbar = findViewById(R.id.toolbar);
        imgsearch = toolbar.findViewById(R.id.search);
        btnback = toolbar.findViewById(R.id.btnback);
        headings = toolbar.findViewById(R.id.headings);


        // for hadling errors
        errorLayout = findViewById(R.id.error_layout);
        btnRetry = findViewById(R.id.error_btn_retry);
        txtError = findViewById(R.id.error_txt_cause);
        container_loading_more = findViewById(R.id.container_loading_footer);


        Bundle extras = getIntent().getExtras();

        // With no extras the heading stays unset and no request is sent, so the list stays empty.
        if(extras != null)
        {
            maincat_id = (String)extras.get("maincat_id");
            maincat_name = (String)extras.get("maincat_name");
            subcat_id = (String)extras.get("subcat_id");
            subcat_name = (String)extras.get("subcat_name");
            city_name = (String)extras.get("city");

            // set text to the header

            headings.setText(subcat_name);
            // Offset 0 fetches the first page and keeps the loading footer hidden.
            loadThisPageDataFromApi(maincat_id,subcat_id,0);
        }


        // Retry does not reload this list; it reopens SucategoryList with the same context and
        // closes this screen.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent retry = new Intent(getApplicationContext(), SucategoryList.class);
                retry.putExtra("maincat_id",maincat_id);
                retry.putExtra("maincat_name",maincat_name);
                retry.putExtra("subcat_name",subcat_name);
                retry.putExtra("subcat_id",subcat_id);
                retry.putExtra("city",city_name);
                startActivity(retry);
                finish();

            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent goto_subcat = new Intent(getApplicationContext(), SucategoryList.class);
        goto_subcat.putExtra("maincat_id",maincat_id);
        goto_subcat.putExtra("maincat_name",maincat_name);
        goto_subcat.putExtra("subcat_name",subcat_name);
        goto_subcat.putExtra("subcat_id", subcat_id);
        goto_subcat.putExtra("city",city_name);
        startActivity(goto_subcat);
        finish();



    }






    /*Volley Request code here */



    public void loadThisPageDataFromApi(final String cat_id, final String subcat, final int totalItemsCount) {


        // The footer shows only for later pages; the first load shows none.
        if (totalItemsCount > 0) {
            container_loading_more.setVisibility(View.VISIBLE);
        }

        Serverurl serverurl = new Serverurl();


        // url() stores the full address in domain_url as a side effect, and the request below
        // reads that field, so this call must come first; the returned value is not used.
        serverurl.url("SubCategory","BelowcategoryList");


        StringRequest request = new StringRequest(Request.Method.POST, serverurl.domain_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        container_loading_more.setVisibility(View.GONE);

                        Log.d("data", response);

                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONArray belowcategories = jobj.getJSONArray("belowcategories");
                            // An empty array shows the inline no-data view even on a later page,
                            // and the stored total is left unchanged.
                            if (belowcategories.length() == 0) {
                                showErrorView();
                            } else {
                                // The total is updated before the status check, so it changes even
                                // when status is false and no rows are added.
                                REQUEST_TOTAL_ROW_COUNT = jobj.getInt("totalCount");

                                // Boolean.valueOf is true only for "true" in any letter case; any
                                // other value, such as "1", counts as false and the page's rows
                                // are dropped without a message.
                                boolean status = Boolean.valueOf(jobj.getString("status"));
                                if (status) {

                                    ArrayList<Beanclass> mBelow = new ArrayList<>();

                                    for (int i = 0; i < belowcategories.length(); i++) {
                                        Beanclass below = new Beanclass();
                                        below.setViewType(1);

                                        JSONObject belowcategory = belowcategories.getJSONObject(i);
                                        // The server sends only a file name, which is appended to
                                        // the upload base from Serverurl to form the image URL.
                                        below.setBelowcatImage(serverurl.cat_image+belowcategory.getString("below_category_image"));
                                        below.setBelowcatName(belowcategory.getString("below_category_name"));
                                        below.setBelowcatId(belowcategory.getString("below_category"));

                                        mBelow.add(below);
                                    }

                                    // Guards against passing an empty batch to the adapter.
                                    if(mBelow.size() > 0)
                                        mAdapter.insertNewLoadedAdverts(mBelow);
                                }
                            }

                        } catch (JSONException e) {
                            // A missing key or bad JSON loses the whole page; rows parsed before
                            // the failure are not added, and the error dialog opens.
                            e.printStackTrace();
                            errorAlert();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors and timeouts hide the footer and open a dialog instead of the
                // inline error view.
                container_loading_more.setVisibility(View.GONE);
                errorAlert();

            }
        }) {

            //  Here we are passing values to the server


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("cat_id", cat_id);
                params.put("subcat_id", subcat);
                // The server receives the current row count as the offset of the page to return.
                params.put("totalcount", String.valueOf(totalItemsCount));

                return params;
            }
        };


        // for timeout handling

        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The retry policy set just above allows 5000 ms per attempt with Volley's default retry
        // count and backoff multiplier, and the request is then added to the queue held by
        // MySingleton.
        MySingleton.getInstance(this).addToRequestQueue(request);


    }



    private void showErrorView() {
        // Acts only when the view is GONE, so repeated empty pages do not set the text again.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);

            txtError.setText(getString(R.string.no_data_available_value));
        }
    }

    // for calling alert box

    public void errorAlert()
    {
        // A screen already left shows no dialog, as a late error may arrive after its window is gone.
        if (isFinishing())
            return;
        AlertDialog.Builder dialog;
        // From Lollipop (API 21) on, the dialog uses the platform Material alert theme; older
        // versions use the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new AlertDialog.Builder(Below_Categry.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            dialog = new AlertDialog.Builder(Below_Categry.this);
        }
        dialog.setTitle("Error occured")
                .setMessage("Something went wrong..!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Confirming runs the custom back handling, which reopens SucategoryList
                        // and closes this screen.
                        onBackPressed();
                    }
                })

                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

}
