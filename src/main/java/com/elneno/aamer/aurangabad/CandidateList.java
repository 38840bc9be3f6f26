/*
 * Shows a paged list of election candidates for a party and designation passed in the launching
 * Intent. onCreate puts the designation name in the toolbar and requests the first page at offset
 * 0. Scrolling requests further pages, with the adapter's item count as the offset, while that
 * count is below the total last reported in REQUEST_TOTAL_ROW_COUNT. Each Volley POST response
 * becomes Beanclass rows appended through the adapter. An empty list shows the no-data layout,
 * failures open a dialog whose OK leads to ElectionDesignation, and tapping a row opens Portfolio.
 */
package com.elneno.aamer.aurangabad;

import adapters.CandidatelistAdapter;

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

public class CandidateList extends AppCompatActivity {

    private ArrayList<Beanclass> mRecyclerViewItems = new ArrayList<>();
    private CandidatelistAdapter mAdapter;
    private ProgressBar progressbar;
    /**
     * Party and designation values from the Intent extras. The ids go out with each page request,
     * all four are passed on when navigating, and they stay null if no extras arrive.
     */
    private String party_id,party_name,desig_id,desig_name;
    private LinearLayout container_loading_more,errorLayout;
    private TextView txtError;

    /**
     * Server-reported "totalCount", stored on each non-empty response. It stays 0 until one
     * arrives, which blocks onLoadMore from requesting further pages.
     */
    private int REQUEST_TOTAL_ROW_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_list);
        mAdapter = new CandidatelistAdapter(getApplicationContext(),mRecyclerViewItems);
        RecyclerView recyclerView = findViewById(R.id.businessrecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        progressbar = findViewById(R.id.progressbar);
        View toolbar =  findViewById(R.id.toolbar);
        ImageView search = toolbar.findViewById(R.id.search);
        ImageView btnback = toolbar.findViewById(R.id.btnback);
        TextView headings = toolbar.findViewById(R.id.headings);
        errorLayout = findViewById(R.id.error_layout);
        Button btnRetry = findViewById(R.id.error_btn_retry);
        txtError = findViewById(R.id.error_txt_cause);
        container_loading_more = findViewById(R.id.container_loading_footer);

        Bundle bundle = getIntent().getExtras();
        // Without extras the heading is not set and no request is made.
        if(bundle!= null) {
            desig_id = (String) bundle.get("desig_id");
            desig_name = (String) bundle.get("desig_name");
            party_id = (String) bundle.get("party_id");
            party_name = (String) bundle.get("party_name");
            headings.setText(desig_name);
            // Offset 0 marks the first page, which shows the full-screen progress bar.
            loadThisPageDataFromApi(party_id,desig_id,0);
        }
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The adapter's count is the offset of the next page. For example, with totalCount
                // 12 and 5 rows loaded the request sends totalcount=5; with all 12 loaded nothing
                // is sent.
                final int adapterStandartItemsCount = mAdapter.getAdapterStandartItemsCount();
                if(adapterStandartItemsCount < REQUEST_TOTAL_ROW_COUNT){
                    loadThisPageDataFromApi(party_id,desig_id,adapterStandartItemsCount);
                }
                Log.i("Page in ON_LOAD_MORE",page + " page; totalcount: " + adapterStandartItemsCount);
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(),Portfolio.class);
                // A row opens Portfolio only when party_id is non-empty; otherwise the tap does
                // nothing. The row's business id field holds the candidate's election_id.
                if(!TextUtils.isEmpty(party_id)) {
                    Beanclass list = mRecyclerViewItems.get(position);
                    intent.putExtra("election_id", list.getBusinessId());
                    intent.putExtra("desig_name", desig_name);
                    intent.putExtra("desig_id", desig_id);
                    intent.putExtra("party_id", party_id);
                    intent.putExtra("party_name", party_name);
                    startActivity(intent);
                    finish();
                }
            }
        }));
        // The search icon is hidden on this screen.
        search.setVisibility(View.GONE);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button opens ElectionParty with the party extras instead of repeating
                // the request.
                Intent intent = new Intent(getApplicationContext(),ElectionParty.class);
                intent.putExtra("party_id",party_id);
                intent.putExtra("party_name",party_name);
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
    }


    @Override
    public void onBackPressed(){
        // After the default back handling, ElectionDesignation is started with the party extras
        // and this screen finished. The error dialog's OK takes the same path.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),ElectionDesignation.class);
        intent.putExtra("party_id",party_id);
        intent.putExtra("party_name",party_name);
        startActivity(intent);
        finish();

    }

    public void loadThisPageDataFromApi(final String id, final String desination_id, final int total) {
        // A positive offset means a later page, so only the footer spinner appears and the loaded
        // rows stay in view.
        if (total > 0) {
            container_loading_more.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.VISIBLE);
        }
        final Serverurl url = new Serverurl();
        // url.url(...) runs before domain_url is read here and before cat_image is read in the
        // response handler.
        url.url("Registration","candidateList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,url.domain_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both spinners are hidden, whichever was shown, before parsing.
                        container_loading_more.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);
                        Log.w("data",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("candidates");

                            // An empty "candidates" array shows the no-data layout, even for a
                            // later page, and leaves REQUEST_TOTAL_ROW_COUNT unchanged.
                            if(array.length() == 0 ){
                                showErrorView();
                            }
                            else {
                                REQUEST_TOTAL_ROW_COUNT = object.getInt("totalCount");
                                // Boolean.valueOf(String) is true only for "true" in any letter
                                // case. Any other status adds no rows, though totalCount is
                                // already stored.
                                Boolean status = Boolean.valueOf(object.getString("status"));
                                if (status) {
                                    ArrayList<Beanclass> items = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        Beanclass item = new Beanclass();
                                        JSONObject data = array.getJSONObject(i);
                                        item.setViewType(1);
                                        item.setBusinessImage(url.cat_image + data.getString("image"));
                                        item.setBusinessName(data.getString("name"));
                                        // Candidate fields reuse Beanclass's business setters:
                                        // election_id as the id, city_name as the description and
                                        // position as the rating.
                                        item.setBusinessId(data.getString("election_id"));
                                        item.setBusinessDesc(data.getString("city_name"));
                                        item.setBusinessRating(data.getString("position"));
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
                        // Network errors, timeouts and HTTP error statuses arrive here once the
                        // retry policy gives up.
                        container_loading_more.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);
                        errorAlert();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams for the form-encoded POST body; the page offset is sent
                // as "totalcount".
                Map<String, String> params = new HashMap<String, String>();
                params.put("party_id",id);
                params.put("desig_id", desination_id);
                params.put("totalcount", String.valueOf(total));
                return params;
            }
        };
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void showErrorView() {
        // Only a hidden layout is changed, so repeated empty pages leave it as it is.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(CandidateList.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(CandidateList.this);
        }
        // Title and message are literal strings here rather than string resources.
        builder.setTitle("Error occured")
                .setMessage("Something went wrong..!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After dismissing, onBackPressed takes the user to ElectionDesignation.
                        onBackPressed();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }
}
