/*
 * Shows a set of images in a ViewPager. The no-argument constructor, used when the system starts
 * this activity, reads images from Registration/businessImages by the business_id extra and goes
 * back to BusinessProfile. Subclasses pass another endpoint file, id key and back screen. onCreate
 * reads the id extra and posts it under the same key. The reply's images array becomes ImageModel
 * entries whose URLs are cat_image plus each path. Back and any network error start the back
 * screen again with all of this screen's extras.
 */
package com.elneno.aamer.aurangabad;

import adapters.ImageSliderAdapterDynamix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import classes.ImageModel;
import classes.MySingleton;
import classes.Serverurl;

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
 * A business's images, one page each. Back reopens the screen it came from with every extra it
 * was given, so that screen rebuilds its own back path.
 */
public class Imageslider extends AppCompatActivity {

    /**
     * Fixed per class. file names the endpoint, idKey is both the extra read and the POST
     * parameter sent, and backScreen is the activity that Back starts.
     */
    private final String file, idKey;
    private final Class<?> backScreen;
    private ViewPager viewPager;

    /**
     * Android creates activities through their no-argument constructor, so each subclass needs one
     * that passes its own values to the protected constructor.
     */
    public Imageslider() {
        this("businessImages", "business_id", BusinessProfile.class);
    }

    /**
     * The images come from Registration/[file], asked for by the extra idKey.
     */
    protected Imageslider(String file, String idKey, Class<?> backScreen) {
        this.file = file;
        this.idKey = idKey;
        this.backScreen = backScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageslider);
        viewPager = findViewById(R.id.viewpager);

        View toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.search).setVisibility(View.GONE);
        ImageView btnback = toolbar.findViewById(R.id.btnback);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras nothing is loaded and the pager stays empty.
            loadImages((String) extras.get(idKey));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), backScreen);
        // The back screen gets the same extras this screen was opened with, so it can load its own
        // content again.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    public void loadImages(final String id) {
        final Serverurl serverurl = new Serverurl();
        serverurl.url("Registration", file);
        StringRequest request = new StringRequest(Request.Method.POST, serverurl.domain_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<ImageModel> images = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("images");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ImageModel image = new ImageModel();
                        image.setImage_dynamic(serverurl.cat_image + jsonArray.getJSONObject(i).getString("image"));
                        images.add(image);
                    }
                    // The adapter is set only after the whole array parses; a JSONException leaves
                    // the pager empty.
                    viewPager.setAdapter(new ImageSliderAdapterDynamix(Imageslider.this, images));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the screen at once, as Back would.
                onBackPressed();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(idKey, id);
                return params;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(request);
    }
}
