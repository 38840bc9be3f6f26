/*
 * Shows the election parties in a ListView. onCreate wires the views and starts one POST to
 * Registration/partyList. The reply's parties array becomes Beanclass rows holding id, name and
 * image URL, and an adapter over that list is set once parsing ends. A tap reads the party at that
 * position from the same list, opens ElectionDesignation with its id and name, and closes this
 * screen. Back and the error dialog's button both start MainActivity.
 */
package com.elneno.aamer.aurangabad;

import adapters.Categoryadapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import classes.Beanclass;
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
 * Lists the election parties; a party opens its designations.
 */
public class ElectionParty extends AppCompatActivity {

    /**
     * Filled only by the reply. Until it arrives the ListView has no adapter, so no row can be
     * tapped.
     */
    private ArrayList<Beanclass> parties = new ArrayList<>();
    private ListView listView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_election_party);

        View toolbar = findViewById(R.id.toolbar);
        ImageView search = toolbar.findViewById(R.id.search);
        ImageView btnback = toolbar.findViewById(R.id.btnback);
        TextView headings = toolbar.findViewById(R.id.headings);
        search.setVisibility(View.GONE);
        headings.setText(R.string.elections);
        listView = findViewById(R.id.listview);
        progressBar = findViewById(R.id.progressbar);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ElectionDesignation.class);
                intent.putExtra("party_id", parties.get(position).getCatId());
                intent.putExtra("party_name", parties.get(position).getCatName());
                startActivity(intent);
                // This screen finishes, so ElectionDesignation's Back starts ElectionParty again
                // instead of returning here.
                finish();
            }
        });
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadParties();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity. MainActivity is then started anew, because
        // it finished itself when it opened this screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Call once per screen: rows are appended to parties, which is never cleared.
     */
    public void loadParties() {
        progressBar.setVisibility(View.VISIBLE);
        final Serverurl serverurl = new Serverurl();
        serverurl.url("Registration", "partyList");
        StringRequest request = new StringRequest(Request.Method.POST, serverurl.domain_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    // A reply without parties, or a row missing party_id, party_name or
                    // party_image, throws JSONException. Parsing then stops before the adapter is
                    // set and the list stays empty.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("parties");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Beanclass party = new Beanclass();
                        party.setCatId(object.getString("party_id"));
                        party.setCatName(object.getString("party_name"));
                        // The image path from the reply is appended to cat_image to form the
                        // stored URL.
                        party.setUrl(serverurl.cat_image + object.getString("party_image"));
                        parties.add(party);
                    }
                    listView.setAdapter(new Categoryadapter(ElectionParty.this, parties));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                errorAlert();
            }
        });
        // No retry policy is set here, so Volley's default timeout and retries apply.
        MySingleton.getInstance(this).addToRequestQueue(request);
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
