/*
 * Runs a business search form in which the user narrows results by category, subcategory, an
 * optional below-category, city and area, each chosen from a dialog list fetched by a POST to the
 * server. Every picker inflates the same list layout into a new Dialog, queues a Volley
 * StringRequest on the shared singleton queue and shows the dialog at once, so the list fills in
 * when the response arrives. Each pick is stored as a pair of TextViews, a hidden id and a visible
 * name, and these views are the form's only state; choosing one level clears the picks that depend
 * on it. The search button checks category and city, copies the ids into extras for
 * BussinessSearchResult and closes this screen.
 */
package com.elneno.aamer.aurangabad;

import adapters.Searchcategory_Adapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import classes.Beanclass;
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

public class BusinesslistSearch extends AppCompatActivity {

    /**
     * Each *_id view holds the server id that goes into the search intent, and its partner holds
     * the name the user sees. An empty string means nothing is chosen yet, and both the validation
     * and the dependent pickers test for it.
     */
    private TextView txtcategory, txtcategory_id, txtsubcat_id, txtsubcat, txtbelowcat_id, txtbelowcat, txtcity_id,
            txtArea_id;
    private ProgressBar progressBar;
    /**
     * These start empty, and onBackPressed forwards all four to MainActivity only when maincat_id
     * is non-empty.
     */
    private String  maincat_id = "", subcat_id = "", subcat_name = "", maincat_name = "";
    private TextView citysearch, areasearch;
    /**
     * Kept as a field because the subcategory picker shows or hides this row by the tapped row's
     * status_below flag, and the category picker hides it again.
     */
    private LinearLayout selectbelowcategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesslist_search);

        // The search icon, back button and title are looked up inside the toolbar view rather than
        // on the whole activity layout.
        View header = this.findViewById(R.id.toolbar);
        ImageView imgsearch = header.findViewById(R.id.search);
        ImageView btnBack = header.findViewById(R.id.btnback);
        TextView headings = header.findViewById(R.id.headings);
        // A single progress bar serves every picker: each picker shows it before queuing its
        // request, and each success or error callback hides it.
        progressBar = findViewById(R.id.progressbar);

        LinearLayout chooseArea = findViewById(R.id.chooseArea);
        LinearLayout category = findViewById(R.id.selectcategory);
        LinearLayout subcategory = findViewById(R.id.selectsubcategory);
        selectbelowcategory = findViewById(R.id.selectcbelowategory);
        LinearLayout chooseCity = findViewById(R.id.chooseCity);
        areasearch = findViewById(R.id.txtArea);
        txtArea_id = findViewById(R.id.txtArea_id);
        txtcity_id = findViewById(R.id.txtcity_id);
        citysearch = findViewById(R.id.txtcity);
        TextView btnsearch = findViewById(R.id.btnsearch);
        txtcategory = findViewById(R.id.txtcategory);
        txtcategory_id = findViewById(R.id.txtcategory_id);
        txtsubcat_id = findViewById(R.id.txtsubcat_id);
        txtsubcat = findViewById(R.id.txtsubcat);
        txtbelowcat_id = findViewById(R.id.txtbelowcat_id);
        txtbelowcat = findViewById(R.id.txtbelowcat);


        // This screen hides the toolbar's search icon and sets its own title.
        imgsearch.setVisibility(View.GONE);
        headings.setText(R.string.business_label);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        chooseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area list is fetched for whatever city id the view holds at click time.
                // Before any city is picked that id is empty, and it is sent as an empty
                // parameter.
                loadData(txtcity_id.getText().toString());

            }
        });
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category list needs no input, so it can be opened first and at any time.
                showDialog();
            }
        });
        subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is read at click time, so the subcategory request always uses
                // the latest category pick.
                String catid = txtcategory_id.getText().toString();
                showDialogSubcat(catid);
            }
        });
        selectbelowcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids are read fresh on each click. The row is only visible after a
                // subcategory whose status_below is "1" has been picked.
                String catid = txtcategory_id.getText().toString();
                String subcatid = txtsubcat_id.getText().toString();
                showDialogBelowcat(catid, subcatid);
            }
        });
        chooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a city here also clears any area chosen earlier, because areas are
                // listed per city.
                showCity();
            }
        });
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing leaves this screen unless a category name and a city name are both
                // filled in.
                if (validation()) {
                    Intent intent = new Intent(BusinesslistSearch.this, BussinessSearchResult.class);
                    // When no below-category was chosen, both below-category extras are sent as
                    // empty strings. Otherwise only belowcat_id is sent, so belowcat_name is
                    // absent from the intent in that branch.
                    if (txtbelowcat_id.getText().toString().equals("") && txtbelowcat.getText().toString().equals("")) {
                        intent.putExtra("belowcat_id", "");
                        intent.putExtra("belowcat_name", "");
                    } else {
                        intent.putExtra("belowcat_id", txtbelowcat_id.getText().toString());
                    }
                    if (txtcity_id.getText().equals(""))
                        intent.putExtra("city_id", citysearch.getText().toString());
                    else
                        intent.putExtra("city_id", txtcity_id.getText().toString());

                    // The area, subcategory and main category ids are passed as they stand and may
                    // be empty, since the validation only requires category and city.
                    intent.putExtra("area_id", txtArea_id.getText().toString());
                    intent.putExtra("subcat_id", txtsubcat_id.getText().toString());
                    intent.putExtra("maincat_id", txtcategory_id.getText().toString());
                    startActivity(intent);
                    // Finishing removes the form from the back stack once the results screen has
                    // been started.
                    finish();


                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then a new MainActivity is started. It carries
        // the four stored category extras only when maincat_id is non-empty; otherwise it is a
        // bare intent.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        if(!TextUtils.isEmpty(maincat_id)) {
            intent.putExtra("maincat_id",maincat_id);
            intent.putExtra("subcat_id",subcat_id);
            intent.putExtra("subcat_name",subcat_name);
            intent.putExtra("maincat_name",maincat_name);
            startActivity(intent);
            finish();
        }
        else {
            Intent intent1 = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(intent1);
            finish();
        }
    }

    /**
     * Fetches the city list with a POST that has no parameters and shows it in a dialog. Tapping a
     * city stores its id and name and resets the area pair.
     */
    private void showCity() {

        final Dialog dialog = new Dialog(this);
        View v = getLayoutInflater().inflate(R.layout.search_category_list, null);
        final ListView listView = v.findViewById(R.id.custom_list);
        // The spinner is shown before the request is queued and hidden in either callback, so it
        // stays up only while the request is in flight.
        progressBar.setVisibility(View.VISIBLE);
        Serverurl serverurl = new Serverurl();
        // Each picker names a different action on the same Category group before reading
        // serverurl.domain_url as the request address.
        serverurl.url("Category", "cityList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                serverurl.domain_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // The list is rebuilt on every response, so reopening the picker never
                        // shows rows from an earlier fetch.
                        ArrayList<Beanclass> catlist = new ArrayList<Beanclass>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (response.equals("")) {
                                Toast.makeText(getApplicationContext(), "Empty Aaya", Toast.LENGTH_SHORT).show();
                            } else {
                                // The response is expected to be an object with a cities array
                                // whose entries carry city_name and city_id. These values are
                                // stored in Beanclass's category fields so that the shared adapter
                                // can show city rows the same way as category rows.
                                JSONArray jsonArray = jsonObject.getJSONArray("cities");
                                int lenth = jsonArray.length();
                                // Rows keep the server's order. For example, a three-entry array
                                // produces three Beanclass items at positions 0, 1 and 2.
                                for (int i = 0; i < lenth; i++) {
                                    Beanclass beanclass = new Beanclass();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    beanclass.setCatName(object.getString("city_name"));
                                    beanclass.setCatId(object.getString("city_id"));
                                    catlist.add(beanclass);

                                }

                                // The adapter and click listener are attached only after the whole
                                // array has parsed, so a JSONException partway through leaves the
                                // dialog with no list at all.
                                Searchcategory_Adapter customBaseAdapter = new Searchcategory_Adapter(BusinesslistSearch.this, catlist);
                                listView.setAdapter(customBaseAdapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The tapped position maps straight back to the Beanclass
                                        // the adapter was built from, which gives both the id and
                                        // the name.
                                        Beanclass beanclass = (Beanclass) listView.getItemAtPosition(position);
                                        txtcity_id.setText(beanclass.getCatId());
                                                citysearch.setText(beanclass.getCatName());
                                                // Both the area name and the area id are blanked,
                                                // since any area chosen before belonged to the
                                                // previous city.
                                                areasearch.setText("");
                                        txtArea_id.setText("");
                                        dialog.dismiss();
                                    }
                                });

                            }

                        } catch (JSONException e) {
                            // A missing key or malformed JSON only prints the stack trace. The
                            // spinner is already hidden, and the dialog stays open with an empty
                            // list until the user dismisses it.
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed picker request closes its empty dialog and the spinner.
                        progressBar.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }
        ) {
        };

        // Requests go through the app-wide singleton queue. Volley delivers their callbacks on the
        // main thread later, after the dialog below is already showing.
        MySingleton.getInstance(BusinesslistSearch.this).addToRequestQueue(stringRequest);

        // The dialog is shown right after queuing, so the user sees an empty list until onResponse
        // fills it.
        dialog.setContentView(v);
        dialog.show();

    }

    /**
     * Lists the areas of the given city and stores the tapped one. Unlike the other pickers, it
     * changes only the area pair and clears nothing else.
     */
    private void loadData(final String city_id) {

        final Dialog dialog = new Dialog(this);
        View v = getLayoutInflater().inflate(R.layout.search_category_list, null);
        final ListView listView = v.findViewById(R.id.custom_list);
        progressBar.setVisibility(View.VISIBLE);
        Serverurl serverurl = new Serverurl();
        serverurl.url("Category", "areaList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                serverurl.domain_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        ArrayList<Beanclass> catlist = new ArrayList<Beanclass>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (response.equals("")) {
                                Toast.makeText(getApplicationContext(), "Empty Aaya", Toast.LENGTH_SHORT).show();
                            } else {
                                // Area rows come from an areas array whose entries carry area_name
                                // and area_id, and they are stored in the same category fields of
                                // Beanclass.
                                JSONArray jsonArray = jsonObject.getJSONArray("areas");
                                int lenth = jsonArray.length();
                                for (int i = 0; i < lenth; i++) {
                                    Beanclass beanclass = new Beanclass();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    beanclass.setCatName(object.getString("area_name"));
                                    beanclass.setCatId(object.getString("area_id"));
                                    catlist.add(beanclass);

                                }

                                Searchcategory_Adapter customBaseAdapter = new Searchcategory_Adapter(getApplicationContext(), catlist);
                                listView.setAdapter(customBaseAdapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Beanclass beanclass = (Beanclass) listView.getItemAtPosition(position);
                                        // Only the area id is sent in the search intent; the area
                                        // name is shown to the user.
                                        txtArea_id.setText(beanclass.getCatId());
                                        areasearch.setText(beanclass.getCatName());
                                        dialog.dismiss();
                                    }
                                });

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed picker request closes its empty dialog and the spinner.
                        progressBar.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }
        ) {
            // Volley sends these pairs as the form-encoded POST body. city_id is captured from the
            // click that opened the picker, not read again when the request goes out.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", city_id);
                return params;
            }
        };

        MySingleton.getInstance(BusinesslistSearch.this).addToRequestQueue(stringRequest);

        dialog.setContentView(v);
        dialog.show();

    }

    /**
     * Fetches the top-level categories with no parameters. Picking one resets everything that
     * hangs off a category: subcategory, below-category and area.
     */
    private void showDialog() {

        final Dialog dialog = new Dialog(this);
        View v = getLayoutInflater().inflate(R.layout.search_category_list, null);
        final ListView listView = v.findViewById(R.id.custom_list);
        progressBar.setVisibility(View.VISIBLE);
        Serverurl serverurl = new Serverurl();
        serverurl.url("Category", "categoryList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                serverurl.domain_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        ArrayList<Beanclass> catlist = new ArrayList<Beanclass>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An empty body takes this branch, which does nothing and shows no
                            // toast, unlike the city and area pickers.
                            if (response.equals("")) {
                            } else {
                                // Category rows come from a categories array whose entries carry
                                // category_name and category_id.
                                JSONArray jsonArray = jsonObject.getJSONArray("categories");
                                int lenth = jsonArray.length();
                                for (int i = 0; i < lenth; i++) {
                                    Beanclass beanclass = new Beanclass();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    beanclass.setCatName(object.getString("category_name"));
                                    beanclass.setCatId(object.getString("category_id"));
                                    catlist.add(beanclass);

                                }

                                Searchcategory_Adapter customBaseAdapter = new Searchcategory_Adapter(getApplicationContext(), catlist);
                                listView.setAdapter(customBaseAdapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Beanclass beanclass = (Beanclass) listView.getItemAtPosition(position);
                                        // The new category id is what the subcategory and
                                        // below-category pickers read on their next click.
                                        txtcategory_id.setText(beanclass.getCatId());
                                        txtcategory.setText(beanclass.getCatName());
                                        txtbelowcat_id.setText("");
                                        txtbelowcat.setText("");
                                        txtsubcat_id.setText("");
                                        txtsubcat.setText("");
                                        // The below-category row is hidden again and stays hidden
                                        // until a subcategory whose status_below is "1" is picked.
                                        selectbelowcategory.setVisibility(View.GONE);
                                                    // The area pair is cleared here as well, following
                                                    // the same reset the subcategory and below-category
                                                    // picks apply.
                                                    txtArea_id.setText("");
                                            areasearch.setText("");
                                        dialog.dismiss();
                                    }
                                });

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed picker request closes its empty dialog and the spinner.
                        progressBar.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }
        ) {
        };

        MySingleton.getInstance(BusinesslistSearch.this).addToRequestQueue(stringRequest);

        dialog.setContentView(v);
        dialog.show();

    }

    /**
     * Lists the subcategories of catid, which is the category id the click handler read just
     * before. A toast asks the user to pick a category first when the id view counts as empty.
     */
    private void showDialogSubcat(final String catid) {
        if (txtcategory_id.getText().equals("")) {
            Toast.makeText(this, "Select Category First", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(this);
            View v = getLayoutInflater().inflate(R.layout.search_category_list, null);
            final ListView listView = v.findViewById(R.id.custom_list);

            progressBar.setVisibility(View.VISIBLE);
            Serverurl serverurl = new Serverurl();
            serverurl.url("Category", "subcatListSearch");
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    serverurl.domain_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);
                            ArrayList<Beanclass> catlist = new ArrayList<Beanclass>();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (response.equals("")) {
                                } else {
                                    // Subcategory rows come from a subcategories array. Each row
                                    // also keeps its parent category_id and the status_below flag,
                                    // and that flag decides whether a below-category level is
                                    // offered.
                                    JSONArray jsonArray = jsonObject.getJSONArray("subcategories");
                                    int lenth = jsonArray.length();
                                    for (int i = 0; i < lenth; i++) {
                                        Beanclass beanclass = new Beanclass();
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        beanclass.setCatName(object.getString("subcategory_name"));
                                        beanclass.setCatId(object.getString("subcategory_id"));
                                        beanclass.setSubcatId(object.getString("category_id"));
                                        beanclass.setBelowStatus(object.getString("status_below"));
                                        catlist.add(beanclass);

                                    }

                                    Searchcategory_Adapter customBaseAdapter = new Searchcategory_Adapter(getApplicationContext(), catlist);
                                    listView.setAdapter(customBaseAdapter);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Beanclass beanclass = (Beanclass) listView.getItemAtPosition(position);
                                            // The new subcategory id is what the below-category
                                            // picker sends next and what the search intent
                                            // carries.
                                            txtsubcat_id.setText(beanclass.getCatId());
                                            txtsubcat.setText(beanclass.getCatName());
                                            dialog.dismiss();
                                            // The below-category and area pairs are blanked,
                                            // because any earlier choice belonged to the previous
                                            // subcategory.
                                            txtbelowcat_id.setText("");
                                            txtbelowcat.setText("");
                                                    txtArea_id.setText("");
                                            areasearch.setText("");
                                            // A status_below of exactly "1" shows the
                                            // below-category row, and any other value hides it, so
                                            // the visibility left by an earlier subcategory never
                                            // carries over. For example, picking a row with "1"
                                            // and then a row with "0" leaves the row hidden.
                                            if (beanclass.getBelowStatus().equals("1"))
                                                selectbelowcategory.setVisibility(View.VISIBLE);
                                            else
                                                selectbelowcategory.setVisibility(View.GONE);
                                        }
                                    });

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed picker request closes its empty dialog and the spinner.
                            progressBar.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Only the category id is sent. The server returns the subcategories that
                    // belong to it.
                    params.put("cat_id", catid);
                    return params;
                }
            };

            MySingleton.getInstance(BusinesslistSearch.this).addToRequestQueue(stringRequest);

            dialog.setContentView(v);
            dialog.show();
        }

    }

    /**
     * Lists the below-categories for a category and subcategory pair. The toast branch is taken
     * only when both ids are empty; otherwise the request goes out with whatever ids are currently
     * held.
     */
    private void showDialogBelowcat(final String catid, final String subcatid) {
        if (catid.equals("") && subcatid.equals("")) {
            Toast.makeText(this, "Select Category And Subcategory First", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(this);
            View v = getLayoutInflater().inflate(R.layout.search_category_list, null);
            final ListView listView = v.findViewById(R.id.custom_list);

            progressBar.setVisibility(View.VISIBLE);
            Serverurl serverurl = new Serverurl();
            serverurl.url("Category", "belowcatListSearch");
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    serverurl.domain_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);
                            ArrayList<Beanclass> catlist = new ArrayList<Beanclass>();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (response.equals("")) {
                                } else {
                                    // Below-category rows come from a belowcategories array, with
                                    // the name under below_category_name and the id under
                                    // below_category.
                                    JSONArray jsonArray = jsonObject.getJSONArray("belowcategories");
                                    int lenth = jsonArray.length();
                                    for (int i = 0; i < lenth; i++) {
                                        Beanclass beanclass = new Beanclass();
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        beanclass.setCatName(object.getString("below_category_name"));
                                        beanclass.setCatId(object.getString("below_category"));
                                        catlist.add(beanclass);

                                    }

                                    Searchcategory_Adapter customBaseAdapter = new Searchcategory_Adapter(getApplicationContext(), catlist);
                                    listView.setAdapter(customBaseAdapter);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Beanclass beanclass = (Beanclass) listView.getItemAtPosition(position);
                                            // The chosen id becomes belowcat_id in the search
                                            // intent, and the area pair is cleared as the other
                                            // category-level picks do.
                                            txtbelowcat_id.setText(beanclass.getCatId());
                                            txtbelowcat.setText(beanclass.getCatName());
                                                    txtArea_id.setText("");
                                            areasearch.setText("");
                                            dialog.dismiss();
                                        }
                                    });

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed picker request closes its empty dialog and the spinner.
                            progressBar.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Both levels are sent together, so the list is scoped to one category and one
                    // subcategory.
                    params.put("cat_id", catid);
                    params.put("subcat_id", subcatid);
                    return params;
                }
            };

            MySingleton.getInstance(BusinesslistSearch.this).addToRequestQueue(stringRequest);

            dialog.setContentView(v);
            dialog.show();
        }

    }

    /**
     * Checks the visible category name first and then the city name, and shows a toast only for
     * the first one that is missing. For example, with a category chosen but no city, it shows the
     * city toast and returns false. Subcategory, below-category and area are optional.
     */
    public boolean validation() {

        if (txtcategory.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Select Category", Toast.LENGTH_SHORT).show();
            return false;
        } else if (citysearch.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Select City", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Reached only when both required names are non-empty, which lets the search click build
        // and start the results intent.
        return true;
    }
}
