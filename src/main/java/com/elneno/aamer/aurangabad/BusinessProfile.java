/*
 * Shows the details of one business or occasional listing fetched from a server, records a view
 * for it, and offers call, map, image slider and rating actions. onCreate copies the intent extras
 * into fields, and those fields decide which details request is sent and are forwarded again when
 * the user moves to another screen or goes back. Each request posts the id through the shared
 * Volley queue and fills the views when its response arrives. Any request error opens a dialog
 * whose button runs the same back navigation.
 */
package com.elneno.aamer.aurangabad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.MySingleton;
import classes.Serverurl;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* @class BusinessProfile , Show Business Details
* */
public class BusinessProfile extends AppCompatActivity {

    /**
     * Filled from the details response; counts shows the view total and businessrating the rating
     * total from the second result entry.
     */
    private TextView name,address,email,one_mobile,two_mobile,working_hours,counts,businessrating;
    ImageView feature_image;
    /**
     * Made visible only when the matching value arrives in a business response; their starting
     * visibility comes from the layout.
     */
    private LinearLayout emailholder,alternativeholder,timingholder;
    /**
     * phone stays null until a details response sets it from mobile_one, and the call button dials
     * whatever it holds then; the other strings are copied from the extras and passed on to later
     * screens unchanged.
     */
    private String phone,business_id,sub_id,subcat_name,main_id,maincat_name,search,city_name,area_id,below_catname,belowcat_id,city_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_profile);

        name=findViewById(R.id.businessname);
        address=findViewById(R.id.address);
        email=findViewById(R.id.email_id);
        one_mobile=findViewById(R.id.one_mobile);
        two_mobile=findViewById(R.id.two_mobile);
        working_hours=findViewById(R.id.timing);
        feature_image=findViewById(R.id.feature_image);
        TextView call=findViewById(R.id.makecall);
        ImageView location=findViewById(R.id.location);
        businessrating=findViewById(R.id.businessrating);
        ImageView btnrating=findViewById(R.id.btnrating);
        counts=findViewById(R.id.counts);
        emailholder=findViewById(R.id.emailholder);
        alternativeholder=findViewById(R.id.alternativeholder);
        timingholder=findViewById(R.id.timingholder);

        // Without extras no request is sent and business_id stays null, so the screen keeps its
        // layout defaults.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            business_id=(String) bundle.get("business_id");
            main_id= (String) bundle.get("maincat_id");
            sub_id= (String) bundle.get("subcat_id");
            subcat_name= (String) bundle.get("subcat_name");
            maincat_name=(String) bundle.get("maincat_name");
            search=(String) bundle.get("search");
            area_id=(String) bundle.get("area_id");
            belowcat_id=(String) bundle.get("belowcat_id");
            below_catname=(String) bundle.get("belowcat_name");
            city_name=(String) bundle.get("city");
            city_id=(String) bundle.get("city_id");

            // The view is recorded on every opening that has extras, before and independent of
            // which details request follows.
            sendViews();
            // business details when a subcategory or search is given, otherwise occasional details....
            if(!TextUtils.isEmpty(business_id) && !TextUtils.isEmpty(sub_id)){
                // A non-empty sub_id or search selects the business endpoint; e.g. business_id
                // "12", sub_id "" and search "tea" take the second branch.
                GetDataFromServer(business_id);

            } else if(!TextUtils.isEmpty(business_id) && !TextUtils.isEmpty(search) ){
                GetDataFromServer(business_id);
            }
            else {

                // Reached when both sub_id and search are empty, and also whenever business_id
                // itself is empty.
                GetOccasionalData(business_id);
            }
        }

        call.setOnClickListener(new View.OnClickListener() {
            // The lint check is suppressed because CALL_PHONE is granted at runtime through
            // TedPermission before ACTION_CALL is started.
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // TedPermission calls back once with the CALL_PHONE result; on grant the number is
                // dialled directly with ACTION_CALL rather than opened in the dialler.
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);

                    }
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(getApplicationContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();

                    }
                };
                // below code for checking permission for call...
                new TedPermission(BusinessProfile.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .check();


            }
        });

        // if user click on image show slideshow of images....
        feature_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The slider receives the ids, names and search but not area_id or the
                // below-category values, and finish() keeps this screen off the back stack.
                Intent slide=new Intent(getApplicationContext(),Imageslider.class);
                slide.putExtra("business_id",business_id);
                slide.putExtra("maincat_id",main_id);
                slide.putExtra("subcat_id",sub_id);
                slide.putExtra("maincat_name",maincat_name);
                slide.putExtra("subcat_name", subcat_name);
                slide.putExtra("city", city_name);
                slide.putExtra("city_id", city_id);
                slide.putExtra("search",search);
                startActivity(slide);
                finish();

            }});

        // redirect to google map...
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map query is the displayed address text, so it is the layout default when no
                // address was loaded.
                String query=address.getText().toString();
                // Uri.encode escapes the query so spaces and commas survive, e.g. "Main Rd, City"
                // becomes "Main%20Rd%2C%20City".
                Uri gmmIntentUri = Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(query));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);

            }
        });

        // go for user to give rating....
        btnrating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and address are taken from the views at click time, so the rating screen
                // shows what was loaded here.
                Intent intent=new Intent(getApplicationContext(),BusinessRating.class);
                intent.putExtra("business_id",business_id);
                intent.putExtra("businessName",name.getText());
                intent.putExtra("address",address.getText());
                intent.putExtra("maincat_id",main_id);
                intent.putExtra("subcat_id",sub_id);
                intent.putExtra("maincat_name",maincat_name);
                intent.putExtra("subcat_name", subcat_name);
                intent.putExtra("search", search);
                intent.putExtra("city_id", city_id);
                intent.putExtra("city", city_name);
                startActivity(intent);
                finish();
            }
        });


    }


    /*
    *
    *         handle back button
    * */
    @Override
    public void onBackPressed() {


        // super.onBackPressed() already finishes this screen; a replacement screen is then
        // started, chosen in this order: subcategory without search, any search, below category,
        // and otherwise main category. For example sub_id "5" with search "" opens the subcategory
        // list, while sub_id "5" with search "tea" opens the search results.
        super.onBackPressed();

        if(!TextUtils.isEmpty(sub_id) && TextUtils.isEmpty(search)){

            Intent intent=new Intent(getApplicationContext(),Businesslist.class);
            intent.putExtra("maincat_id",main_id);
            intent.putExtra("maincat_name",maincat_name);
            intent.putExtra("subcat_id",sub_id);
            intent.putExtra("subcat_name",subcat_name);
            intent.putExtra("city",city_name);
            startActivity(intent);
            finish();

        }else if (!TextUtils.isEmpty(search)){

            Intent intent=new Intent(getApplicationContext(),BussinessSearchResult.class);
            intent.putExtra("maincat_id",main_id);
            intent.putExtra("subcat_id", sub_id);
            intent.putExtra("city_id", city_id);
            // The text "null" is treated like a missing id and sent as an empty string, so the
            // results screen always receives a string.
            if(belowcat_id!=null && !belowcat_id.equals("") && !belowcat_id.equals("null")){

                intent.putExtra("belowcat_id",belowcat_id);
            }else {

                intent.putExtra("belowcat_id", "");
            }
            // if area_id not available send it blank...
            if(area_id!=null && !area_id.equals("") && !area_id.equals("null")) {
                intent.putExtra("area_id", area_id);
            }else {

                intent.putExtra("area_id", "");
            }
            startActivity(intent);
            finish();

        }else if(!TextUtils.isEmpty(belowcat_id)) {

            // Reached only when sub_id and search are both empty and a below-category id exists.
            Intent intent = new Intent(getApplicationContext(), Businesslist.class);
            intent.putExtra("belowcat_id", belowcat_id);
            intent.putExtra("belowcat_name", below_catname);
            intent.putExtra("subcat_id",sub_id);
            intent.putExtra("subcat_name",subcat_name);
            intent.putExtra("city", city_name);
            startActivity(intent);
            finish();

        }else
        {

            // Fallback list by main category; null ids are forwarded as they are.
            Intent intent = new Intent(getApplicationContext(), Businesslist.class);
            intent.putExtra("maincat_id", main_id);
            intent.putExtra("maincat_name", maincat_name);
            intent.putExtra("city", city_name);
            startActivity(intent);
            finish();

        }

    }



    //Get business details...
    public void GetDataFromServer(String businessid){

        // The endpoint is chosen by the two names given to url(), and domain_url is read only
        // after that call.
        Serverurl serverurl=new Serverurl();
        serverurl.url("Registration","businessDeatails");
        StringRequest request=new StringRequest(Request.Method.POST, serverurl.domain_url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("datas",response);

                try {
                    // The response is expected as a "result" array whose first entry holds the
                    // details and whose optional second entry holds the rating; a missing key or
                    // entry throws JSONException, which is printed and leaves the views unchanged.
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("result");
                    JSONObject object=jsonArray.getJSONObject(0);

                    name.setText(object.getString("business_name"));
                    // getString throws when the key is absent; an empty mobile_one leaves phone
                    // and the first number view unchanged.
                    if(!object.getString("mobile_one").isEmpty()){
                        one_mobile.setText(object.getString("mobile_one"));
                        phone=object.getString("mobile_one");
                    }

                    // For each optional field the literal text "null" counts as absent, so its
                    // view and holder keep their layout state.
                    if(!object.getString("mobile_two").isEmpty() && object.getString("mobile_two")!=null && !object.getString("mobile_two").equals("null")){

                        two_mobile.setText(object.getString("mobile_two"));
                        alternativeholder.setVisibility(View.VISIBLE);

                    }if(!object.getString("email_id").isEmpty() && object.getString("email_id")!=null && !object.getString("email_id").equals("null")){

                        email.setText(object.getString("email_id"));
                        emailholder.setVisibility(View.VISIBLE);

                    }
                    if(!object.getString("address").isEmpty() && object.getString("address")!=null && !object.getString("address").equals("null")){

                        address.setText(object.getString("address"));

                    }if(!object.getString("working_hour").isEmpty() && object.getString("working_hour")!=null && !object.getString("working_hour").equals("null")){

                        working_hours.setText(object.getString("working_hour"));
                        timingholder.setVisibility(View.VISIBLE);

                    }if(!object.getString("views").isEmpty() && object.getString("views")!=null && !object.getString("views").equals("null")){

                        counts.setText(object.getString("views"));
                        counts.setVisibility(View.VISIBLE);

                    }

                    // The image path is a fixed upload folder plus the feature_image file name;
                    // thumbnail(0.1f) shows a tenth-size preview first, and centerCrop fills the
                    // ImageView.
                    Glide.with(getApplicationContext())
                            .load("http://images.example/testing_area/dashboard/uploads/"+object.getString("feature_image"))
                            .thumbnail( 0.1f )
                            .dontAnimate()
                            .centerCrop()
                            .into(feature_image);

                    // optJSONObject gives null when there is no second entry, leaving the rating
                    // view as it was; only a present entry without "total" hides it.
                    if(jsonArray.optJSONObject(1)!=null){

                        JSONObject rating = jsonArray.getJSONObject(1);
                        if(rating.has("total")){

                            businessrating.setVisibility(View.VISIBLE);
                            businessrating.setText(rating.getString("total"));

                        }else {
                            businessrating.setVisibility(View.GONE);

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                errorAlert();
            }
        }){

            // Volley sends this map as the form-encoded POST body; businessid is captured from the
            // method argument.
            protected Map<String,String> getParams(){

                Map<String,String> map = new HashMap<>();
                map.put("business_id",businessid);

                return map;
            }
        };

        // The request runs asynchronously, and its listeners run later on the main thread, so the
        // views fill only after onCreate has returned.
        MySingleton.getInstance(this).addToRequestQueue(request);
    }


    //Get occasional details...
    public void GetOccasionalData(String id){

        // The rating is hidden up front because this response carries no rating entry.
        businessrating.setVisibility(View.GONE);
        Serverurl serverurl=new Serverurl();
        serverurl.url("Registration","OccasionalDeatails");
        StringRequest request=new StringRequest(Request.Method.POST, serverurl.domain_url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("datas",response);

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Occasional responses use the "occasionaldetails" array, with the details in
                    // entry 0.
                    JSONArray jsonArray=jsonObject.getJSONArray("occasionaldetails");
                    JSONObject object=jsonArray.getJSONObject(0);

                    // Unlike the business path, every field is written as received without empty
                    // checks, and the holders' visibility is not changed here.
                    name.setText(object.getString("occasional_name"));
                    one_mobile.setText(object.getString("mobile_one"));
                    two_mobile.setText(object.getString("mobile_two"));
                    email.setText(object.getString("email_id"));
                    address.setText(object.getString("address"));
                    working_hours.setText(object.getString("working_hour"));
                    // phone is set here too, so the call button works for occasional listings.
                    phone=object.getString("mobile_one");


                    // Occasional images come from a different upload folder than business images.
                    Glide.with(getApplicationContext())
                            .load("http://uploads.example/dashboard/uploads/"+object.getString("feature_image"))
                            .thumbnail( 0.1f )
                            .dontAnimate()
                            .centerCrop()
                            .into(feature_image);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                errorAlert();
            }
        }){

            protected Map<String,String> getParams(){

                Map<String,String> map = new HashMap<>();
                map.put("business_id",id);

                return map;

            }
        };

        MySingleton.getInstance(this).addToRequestQueue(request);
    }


    //send views to server...
    public void sendViews(){

        // The response is only logged; a failure still raises the error dialog, whose button
        // navigates back.
        Serverurl serverurl=new Serverurl();
        serverurl.url("Registration","ViewCount");
        StringRequest request=new StringRequest(Request.Method.POST, serverurl.domain_url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("datas",response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                errorAlert();
            }
        }){

            protected Map<String,String> getParams(){

                Map<String,String> map = new HashMap<>();
                // Reads the business_id field set in onCreate, which is assigned before this
                // method is called.
                map.put("business_id",business_id);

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
        // The Material alert theme is used from API 21 on; older devices get the builder's default
        // theme.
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
                        // Confirming the error leaves through the same navigation as the back
                        // button.
                        onBackPressed();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
