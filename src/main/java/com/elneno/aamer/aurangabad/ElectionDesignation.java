/*
 * Shows one party's designations in a RecyclerView, using the party id and name from the launching
 * intent. The first page comes from Registration/designationList at offset 0. Each later page is
 * asked for when the scroll listener fires, with the adapter's count of loaded content rows as the
 * offset, until that count reaches the server's totalCount. Replies become Beanclass rows that are
 * appended through the adapter. A tap reads its row from mRecyclerViewItems, the list the adapter
 * was built on, and opens CandidateList. A failed request shows a dialog and an empty page shows
 * the no-data view.
 */
package com.elneno.aamer.aurangabad;

import adapters.Designation_Adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
 * Lists the designations of one party, paging more rows in as the list scrolls; a designation
 * opens its candidates.
 */
public class ElectionDesignation extends AppCompatActivity {

    /**
     * Handed to the adapter when it is built; a tap looks its row up here by adapter position.
     */
    private ArrayList<Beanclass> mRecyclerViewItems = new ArrayList<>();
    private Designation_Adapter mAdapter;
    private String party_id, party_name;
    private ProgressBar progressbar;
    private LinearLayout container_loading_more, errorLayout;
    private TextView txtError;

    /**
     * Total rows the server reports; while it is 0 scrolling never asks for more.
     */
    private int REQUEST_TOTAL_ROW_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_election_designation);

        mAdapter = new Designation_Adapter(getApplicationContext(), mRecyclerViewItems);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);

        // onLoadMore fires once per page when the last visible row comes within five rows of the
        // end. It fires even after the last page, so the count check below decides whether to ask
        // the server.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Loaded content rows double as the offset of the next page.
                int adapterStandartItemsCount = mAdapter.getAdapterStandartItemsCount();
                // Example: with totalCount 23 and 20 rows loaded, 20 < 23 asks for the page at
                // offset 20, and with 23 loaded nothing is asked. Before the first reply the total
                // is 0, so nothing is asked. When no request is made the list does not grow, and
                // the scroll listener stays waiting.
                if (adapterStandartItemsCount < REQUEST_TOTAL_ROW_COUNT) {
                    loadThisPageDataFromApi(party_id, adapterStandartItemsCount);
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Beanclass desig = mRecyclerViewItems.get(position);
                Intent intent = new Intent(getApplicationContext(), CandidateList.class);
                intent.putExtra("desig_id", desig.getDesigId());
                intent.putExtra("desig_name", desig.getDesigName());
                // The party id and name travel on with the designation, so the candidate screen
                // knows both.
                intent.putExtra("party_id", party_id);
                intent.putExtra("party_name", party_name);
                startActivity(intent);
                finish();
            }
        }));

        View toolbar = findViewById(R.id.toolbar);
        ImageView search = toolbar.findViewById(R.id.search);
        ImageView btnback = toolbar.findViewById(R.id.btnback);
        TextView headings = toolbar.findViewById(R.id.headings);
        search.setVisibility(View.GONE);

        progressbar = findViewById(R.id.progressbar);
        errorLayout = findViewById(R.id.error_layout);
        Button btnRetry = findViewById(R.id.error_btn_retry);
        txtError = findViewById(R.id.error_txt_cause);
        container_loading_more = findViewById(R.id.container_loading_footer);

        // Without extras no party id is known, nothing is loaded and the list stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            party_id = (String) extras.get("party_id");
            party_name = (String) extras.get("party_name");
            headings.setText(party_name);
            // Offset 0 marks the first load, which shows the full-screen progress bar rather than
            // the footer.
            loadThisPageDataFromApi(party_id, 0);
        }

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reopens the party list, as the back button does.
                onBackPressed();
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
        // super.onBackPressed() finishes this activity. The party list is then started anew,
        // because ElectionParty finished itself when it opened this screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ElectionParty.class));
        finish();
    }

    /**
     * Asks for the page of designations that starts at offset totalItemsCount, sent as the
     * "totalcount" parameter. Offset 0 shows the full-screen progress bar and any later offset
     * shows the footer under the list. The reply and error callbacks both hide the two.
     */
    public void loadThisPageDataFromApi(final String party, final int totalItemsCount) {
        if (totalItemsCount > 0) {
            container_loading_more.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.VISIBLE);
        }
        // url sets domain_url for Registration/designationList; the same object supplies
        // cat_image, the prefix for each image path in the reply.
        final Serverurl serverurl = new Serverurl();
        serverurl.url("Registration", "designationList");
        StringRequest request = new StringRequest(Request.Method.POST, serverurl.domain_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                container_loading_more.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONArray jsonArray = jobj.getJSONArray("designations");
                    // An empty page shows the no-data view, whether it is the first page or a
                    // later one, and totalCount is then not read.
                    if (jsonArray.length() == 0) {
                        showErrorView();
                    } else {
                        // totalCount is stored before the status check, so it caps later page
                        // requests even when the status is not true.
                        REQUEST_TOTAL_ROW_COUNT = jobj.getInt("totalCount");
                        // Boolean.valueOf is true only for the text "true" in any letter case. Any
                        // other status drops the page silently.
                        if (Boolean.valueOf(jobj.getString("status"))) {
                            ArrayList<Beanclass> designations = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Beanclass desig = new Beanclass();
                                desig.setViewType(1);
                                desig.setDesigId(object.getString("desig_id"));
                                desig.setDesigName(object.getString("desig_name"));
                                desig.setDesigImage(serverurl.cat_image + object.getString("desig_image"));
                                desig.setDesigDesc(object.getString("desig_desc"));
                                designations.add(desig);
                            }
                            // Appended through the adapter, whose count of content rows becomes
                            // the next offset in onLoadMore.
                            mAdapter.insertNewLoadedAdverts(designations);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing key only logs the stack trace; the spinners
                    // are already hidden.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                container_loading_more.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                errorAlert();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("party_id", party);
                params.put("totalcount", String.valueOf(totalItemsCount));
                return params;
            }
        };
        // Each attempt waits 5000 ms, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both callbacks on the main thread, so they may change the views
        // directly.
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    private void showErrorView() {
        // Only a hidden error view is shown and given its text; an already visible one is left as
        // it is.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            txtError.setText(R.string.no_data_available_value);
        }
    }

    public void errorAlert() {
        // A screen already left shows no dialog, as a late error may arrive after its window is gone.
        if (isFinishing())
            return;
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(R.string.error_title)
                .setMessage(R.string.error_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
