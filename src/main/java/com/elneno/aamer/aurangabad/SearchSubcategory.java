/*
 * Searches the subcategories of one main category while the user types. onCreate takes the
 * category and city from the intent. The options menu's search view calls loadData on each
 * non-empty text change, posting cat_id and search_query to the KeywordSubcategoryList endpoint.
 * Each reply replaces the list. Tapping a row opens Businesslist with that subcategory plus the
 * carried category and city, and Back returns to SucategoryList.
 */
package com.elneno.aamer.aurangabad;

import adapters.SearchSubcategoryAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class SearchSubcategory extends AppCompatActivity {
    String maincat_id,maincat_name,city_name;
    ProgressBar progressBar;
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_subcategory);
        listView=findViewById(R.id.listview);
        progressBar=findViewById(R.id.progressbar);
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // maincat_id is sent with every search; it, maincat_name and city are passed on in
            // both directions. They stay null when no extras arrive.
            maincat_id = (String) extras.get("maincat_id");
            maincat_name = (String) extras.get("maincat_name");
            city_name = (String) extras.get("city");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        MenuItem item = menu.findItem(R.id.search);
        // The mainmenu item R.id.search must use the support SearchView as its action view, or
        // this cast throws.
        SearchView sv = (SearchView) item.getActionView();
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets the search view do its default submit handling; results
                // come only from text changes.
                Toast.makeText(SearchSubcategory.this, "Hello", Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text sends no request, so the last results stay in the list.
                if(newText.equals("")){
                    return false;
                }else {
                    // Each change sends its own request and none are cancelled. Replies replace
                    // the list in the order they arrive.
                    loadData(maincat_id,newText);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Returns to SucategoryList with the same category and city so that screen can reload
        // this category.
        Intent intent=new Intent(this,SucategoryList.class);
        intent.putExtra("maincat_id",maincat_id);
        intent.putExtra("maincat_name",maincat_name);
        intent.putExtra("city",city_name);
        startActivity(intent);
        finish();
    }

    public void loadData(final String cat_id,final String sugesstion){
        Serverurl serverurl=new Serverurl();
        serverurl.url("SubCategory","KeywordSubcategoryList");
        // Each request shows the spinner, and either callback hides it. With requests overlapping,
        // the first reply hides it.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, serverurl.domain_url,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Data",response);
                progressBar.setVisibility(View.GONE);
                // The list is rebuilt from scratch for each reply, so earlier results are dropped.
                ArrayList<Beanclass> subcategories = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing subcategories key or bad JSON is caught below. The list then keeps
                    // its previous adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("subcategories");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Beanclass beanclass =new Beanclass();
                        JSONObject subcategory = jsonArray.getJSONObject(i);

                        beanclass.setSubcatName(subcategory.getString("subcategory_name"));
                        beanclass.setSubcatId(subcategory.getString("subcategory_id"));

                        subcategories.add(beanclass);
                    }

                    listView.setAdapter(new SearchSubcategoryAdapter(SearchSubcategory.this,subcategories));

                    // The listener is set again with each reply; it reads the row from whichever
                    // adapter is current.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Beanclass beanclass=(Beanclass) listView.getItemAtPosition(position);

                            Intent intent=new Intent(SearchSubcategory.this,Businesslist.class);
                            intent.putExtra("subcat_id",beanclass.getSubcatId());
                            intent.putExtra("subcat_name",beanclass.getSubcatName());
                            // The main category and city go along with the subcategory, so the
                            // next screen has the same context.
                            intent.putExtra("maincat_id",maincat_id);
                            intent.putExtra("maincat_name",maincat_name);
                            intent.putExtra("city",city_name);
                            startActivity(intent);
                            finish();

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SearchSubcategory.this,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // cat_id carries the main category id, and search_query carries the text typed so
                // far.
                params.put("cat_id",cat_id);
                params.put("search_query",sugesstion);
                return params;
            }
        };

        MySingleton.getInstance(this).addToRequestQueue(request);
    }
}
