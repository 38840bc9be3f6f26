/*
 * Lets the user give a star rating to the business passed in the extras and posts it with the
 * Firebase user id to the InsertRating endpoint. onCreate reads the extras and the signed-in user,
 * then the submit button sends the rating unless it is zero. A reply of exactly "1" reopens the
 * business profile with the forwarded extras; any other reply shows a snackbar. Both back
 * navigation and success start a new profile screen rather than returning to an old one.
 */
package com.elneno.aamer.aurangabad;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.MySingleton;
import classes.Serverurl;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

/*
*
*         BusinessRating activity, after click on rating button user will redirect to this activity where user can give rating to business
* */

public class BusinessRating extends AppCompatActivity {

    private RatingBar ratingBar;
    private ProgressBar progressBar;
    private Button btnsubmit;
    /**
     * userid stays null when no Firebase user is signed in; adrress is forwarded to the profile on
     * success.
     */
    private String business_id,userid,adrress,subcat_id,subcat_name,maincat_id,maincat_name,search,city_name,city_id;
    private RelativeLayout mainlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_rating);


        View toolbar=findViewById(R.id.toolbar);
        // This local search view hides the search field, which is why the extra is stored through
        // this.search.
        ImageView search=toolbar.findViewById(R.id.search);
        ImageView btnback=toolbar.findViewById(R.id.btnback);
        TextView headings=toolbar.findViewById(R.id.headings);

        //Ui declarations and Initializations
        ratingBar=findViewById(R.id.bussinessrating);
        progressBar=findViewById(R.id.progressbar);
        btnsubmit=findViewById(R.id.btnsubmit);
        TextView BusinessName=findViewById(R.id.business_name);
        TextView Address=findViewById(R.id.business_add);
        mainlayout=findViewById(R.id.mainlayout);

        //Getting userid if user login
        AuthuserId();

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){

            business_id=(String) bundle.get("business_id");
            String name=(String) bundle.get("businessName");
            adrress=(String) bundle.get("address");
            subcat_id=(String) bundle.get("subcat_id");
            maincat_id= (String) bundle.get("maincat_id");
            subcat_name=(String) bundle.get("subcat_name");
            maincat_name=(String) bundle.get("maincat_name");
            city_name=(String) bundle.get("city");
            city_id=(String) bundle.get("city_id");
            this.search=(String) bundle.get("search");
            BusinessName.setText(name);
            Address.setText(adrress);

        }
        //Send rating to server
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // getRating gives a float, and String.valueOf(0f) is "0.0", so a zero-star bar
                // sends nothing; e.g. three and a half stars posts "3.5".
                String rating=String.valueOf(ratingBar.getRating());
                if(rating.equals("0.0")){
                    btnsubmit.setSaveEnabled(false);
                }else {

                    SendDataToServer(business_id,userid,rating);
                }

            }
        });

        //UI handling
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        // The shared toolbar is reused with the rating title and its search icon hidden.
        headings.setText(R.string.rating_label);
        search.setVisibility(View.GONE);
    }

    // Backpress button handling...
    @Override
    public void onBackPressed() {


        // super.onBackPressed() finishes this screen before a new profile is started. With
        // subcat_id set the profile gets subcategory values; otherwise it gets main-category
        // values. With subcat_id and search both empty, the profile loads occasional details
        // instead of business details.
        super.onBackPressed();

        if(!TextUtils.isEmpty(subcat_id)){

            Intent intent=new Intent(getApplicationContext(),BusinessProfile.class);
            intent.putExtra("maincat_id",maincat_id);
            intent.putExtra("subcat_id",subcat_id);
            intent.putExtra("business_id",business_id);
            intent.putExtra("subcat_name",subcat_name);
            intent.putExtra("city", city_name);
            intent.putExtra("search", search);
            intent.putExtra("city_id", city_id);
            startActivity(intent);
            finish();


        }else {

            Intent intent=new Intent(getApplicationContext(),BusinessProfile.class);
            intent.putExtra("maincat_id",maincat_id);
            intent.putExtra("business_id",business_id);
            intent.putExtra("maincat_name",maincat_name);
            intent.putExtra("city", city_name);
            intent.putExtra("search", search);
            intent.putExtra("city_id", city_id);
            startActivity(intent);
            finish();

        }

    }

    //Check login user is available or not
    public void AuthuserId(){

        // getCurrentUser returns null when nobody is signed in, leaving userid unset.
        FirebaseUser currentFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        if (currentFirebaseUser!= null) {

            userid = currentFirebaseUser.getUid();

        }


    }


    //Sending Data to server.
    public void SendDataToServer(final String business_id, final String user_id, final String rating){

        Serverurl serverurl=new Serverurl();
        serverurl.url("Registration","InsertRating");
        // The progress bar is shown before queueing and hidden in both the success and error
        // callbacks.
        progressBar.setVisibility(View.VISIBLE);

        StringRequest request=new StringRequest(Request.Method.POST, serverurl.domain_url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressBar.setVisibility(View.INVISIBLE);

                // Only the exact body "1" counts as success; any other text, even with extra
                // whitespace, is treated as a rating already given.
                if(response.equals("1")){

                    Toast.makeText(getApplicationContext(),"Thank you for your feedback!...",Toast.LENGTH_SHORT).show();
                    // Success opens a new profile with both category names and the search, so it
                    // chooses the same details request as before.
                    Intent intent=new Intent(getApplicationContext(),BusinessProfile.class);
                    intent.putExtra("maincat_id",maincat_id);
                    intent.putExtra("subcat_id",subcat_id);
                    intent.putExtra("business_id",business_id);
                    intent.putExtra("subcat_name",subcat_name);
                    intent.putExtra("maincat_name",maincat_name);
                    intent.putExtra("address",adrress);
                    intent.putExtra("city", city_name);
                    intent.putExtra("search", search);
                    intent.putExtra("city_id", city_id);
                    startActivity(intent);
                    finish();

                }else {

                    Snackbar.make(mainlayout, "You have Already given the Rating to this business", Snackbar.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.INVISIBLE);
                errorAlert();
            }
        }){

            protected Map<String,String> getParams(){

                Map<String,String> map = new HashMap<>();
                // Posted as form fields; user_id is the id read in onCreate and may be null.
                map.put("business_id",business_id);
                map.put("user_id",user_id);
                map.put("rating",rating);

                return map;
            }
        };

        MySingleton.getInstance(this).addToRequestQueue(request);

    }

    //Error handling...
    public void errorAlert(){
        // A screen already left shows no dialog, as a late error may arrive after its window is gone.
        if (isFinishing())
            return;
        // Same dialog as on the profile screen; confirming runs onBackPressed, which opens the
        // business profile again.
        AlertDialog.Builder builder;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            builder=new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        else
            builder=new AlertDialog.Builder(this);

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
}
