/*
 * Shows one candidate's profile for an election and lets the signed-in user like or dislike that
 * candidate. onCreate reads the Firebase user id and the intent extras, then GetDataFromServer
 * posts election_id and user_id to the candidateProfile endpoint. Its reply fills the views and
 * the counts and sets the shared status field. The like and dislike handlers then change icons and
 * count text on screen and post each change through SendDataToServer without waiting for a reply.
 * Any network or parse error opens a dialog whose button leaves the screen through onBackPressed.
 */
package com.elneno.aamer.aurangabad;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import classes.MySingleton;
import classes.Serverurl;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Portfolio extends AppCompatActivity {
    ImageView feature_image,like,dislike;
    TextView name,description,position,consituency,city,btncalls,work,businessrating,likecount,dislikecount;
    /**
     * The five election and party strings come from the intent and are passed on unchanged to
     * ElectionSlider or CandidateList. userid stays null when no Firebase user is signed in.
     */
    String election_id,party_name,party_id,desig_id,desig_name,status,userid;
    /**
     * These only hold the count most recently worked out; the count TextViews remain the real
     * store.
     */
    int lcount,dcount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio);
        name=findViewById(R.id.name);
        description=findViewById(R.id.description);
        position=findViewById(R.id.position);
        consituency=findViewById(R.id.consituency);
        city=findViewById(R.id.city);
        feature_image=findViewById(R.id.feature_image);
        btncalls=findViewById(R.id.makecall);
        work=findViewById(R.id.work);
        businessrating=findViewById(R.id.businessrating);
        like=findViewById(R.id.like);
        dislike=findViewById(R.id.dislike);
        likecount=findViewById(R.id.likecount);
        dislikecount=findViewById(R.id.dislikecount);
        // This must run before GetDataFromServer, because the request's getParams reads the userid
        // field.
        AuthuserId();
        Bundle extras = getIntent().getExtras();
        // With no extras no request is sent, so the profile views stay empty.
        if (extras != null){
            election_id = (String) extras.get("election_id");
            desig_id=(String) extras.get("desig_id");
            desig_name=(String) extras.get("desig_name");
            party_id=(String) extras.get("party_id");
            party_name=(String) extras.get("party_name");
            GetDataFromServer(election_id);
        }

        // Opens ElectionSlider with the same five extras and closes this screen. There is no call
        // here despite the view's name.
        btncalls.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),ElectionSlider.class);
                intent.putExtra("election_id",election_id);
                intent.putExtra("desig_id",desig_id);
                intent.putExtra("desig_name",desig_name);
                intent.putExtra("party_id",party_id);
                intent.putExtra("party_name",party_name);
                startActivity(intent);
                finish();
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status holds the vote the server reported: "like", "dislike", or any other value
                // for no vote. Counts are read back from the TextViews, not kept separately. Each
                // branch moves the shown number by one, e.g. 12 becomes 11. Before the candidate has
                // loaded, or when loading failed, status is null and a press does nothing.
                if(status==null)
                    return;
                if(status.equals("like"))
                {
                    like.setImageResource(R.drawable.like);
                    // A second press while liked resets the icon and lowers the count. "like" is
                    // sent again, which takes the vote back, and status becomes no vote.
                    lcount=Integer.parseInt(likecount.getText().toString())-1;
                    likecount.setText(String.valueOf(lcount));
                    SendDataToServer(election_id,userid,status);
                    status="none";
                }else if(status.equals("dislike")){
                    status="like";
                    dislike.setImageResource(R.drawable.dislike);
                    dcount=Integer.parseInt(dislikecount.getText().toString())-1;
                    dislikecount.setText(String.valueOf(dcount));

                    like.setImageResource(R.drawable.liked);
                    lcount=Integer.parseInt(likecount.getText().toString())+1;
                    likecount.setText(String.valueOf(lcount));
                    SendDataToServer(election_id,userid,status);

                }else{
                    // From no vote, a like raises the count by one, e.g. 0 becomes 1.
                    status="like";
                    like.setImageResource(R.drawable.liked);
                    lcount=Integer.parseInt(likecount.getText().toString())+1;
                    likecount.setText(String.valueOf(lcount));
                    SendDataToServer(election_id,userid,status);
                }
            }
        });

        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status==null)
                    return;
                if(status.equals("dislike"))
                {
                    // A press while disliked sends "dislike" again, because status is reset only
                    // after the call. This takes back the vote and lowers the dislike count.
                    dislike.setImageResource(R.drawable.dislike);
                    dcount=Integer.parseInt(dislikecount.getText().toString())-1;
                    dislikecount.setText(String.valueOf(dcount));
                    SendDataToServer(election_id,userid,status);
                    status="none";
                }else if(status.equals("like")){

                    // Moves a like over to a dislike. For example, 5 likes and 1 dislike become 4
                    // and 2.
                    status="dislike";
                    dislike.setImageResource(R.drawable.disliked);
                    lcount=Integer.parseInt(likecount.getText().toString())-1;
                    likecount.setText(String.valueOf(lcount));

                    like.setImageResource(R.drawable.like);
                    dcount=Integer.parseInt(dislikecount.getText().toString())+1;
                    dislikecount.setText(String.valueOf(dcount));
                    SendDataToServer(election_id,userid,status);
                }else{
                    // From no vote, a dislike raises its count by one.
                    status="dislike";
                    dislike.setImageResource(R.drawable.disliked);
                    dcount=Integer.parseInt(dislikecount.getText().toString())+1;
                    dislikecount.setText(String.valueOf(dcount));
                    SendDataToServer(election_id,userid,status);
                }
            }
        });
    }
       @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already finished the activity; this only adds the jump to
        // CandidateList. When desig_id is null or empty, only the default back runs. The error
        // dialog's button also comes here.
        if(!TextUtils.isEmpty(desig_id)){
        Intent intent=new Intent(getApplicationContext(),CandidateList.class);
        intent.putExtra("election_id",election_id);
        intent.putExtra("desig_id",desig_id);
        intent.putExtra("desig_name",desig_name);
        intent.putExtra("party_id",party_id);
        intent.putExtra("party_name",party_name);
        startActivity(intent);
        finish();
    }}

    public void AuthuserId(){
        // getCurrentUser returns null when nobody is signed in; userid then keeps its earlier
        // value.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            userid=user.getUid();
        }
    }


    /**
     * The parameter shadows the field; onCreate passes the field's own value.
     */
    public void GetDataFromServer(final String election_id){
        // url() must run before domain_url is read. The variable is final because the reply
        // handler also reads cat_image from it.
        final Serverurl serverurl=new Serverurl();
        serverurl.url("Registration","candidateProfile");
        StringRequest request = new StringRequest(Request.Method.POST, serverurl.domain_url,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("datas", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("cadidateDetails");

                    // If likeStatus is missing, a JSONException is thrown before any view is
                    // filled.
                    status=jsonObject.getString("likeStatus");
                    // Only the first entry is shown. An empty array throws JSONException, which is
                    // caught below: the views stay unfilled and the error dialog shows.
                    JSONObject candidate = jsonArray.getJSONObject(0);

                    name.setText(candidate.getString("name"));
                    work.setText(candidate.getString("work"));
                    position.setText(candidate.getString("position"));
                    consituency.setText(candidate.getString("constituency"));
                    city.setText(candidate.getString("city_name"));
                    description.setText(candidate.getString("description"));
                    // For a JSON null, getString returns the text "null". It is shown as 0 so the
                    // vote handlers can parse the count as a number.
                    if(candidate.getString("totalLike").equals("null"))
                        likecount.setText("0");
                    else
                        likecount.setText(candidate.getString("totalLike"));

                    // The same rule applies to the dislike total, read under the key
                    // totalDislikesike.
                    if(candidate.getString("totalDislikesike").equals("null"))
                        dislikecount.setText("0");
                    else
                        dislikecount.setText(candidate.getString("totalDislikesike"));

                    // The image URL is the cat_image prefix plus the file name the server sent.
                    // thumbnail(0.1f) first shows a tenth-size preview.
                    Glide.with(getApplicationContext()).load(serverurl.cat_image+candidate.getString("image")).thumbnail(0.1f).dontAnimate().centerCrop().into(feature_image);
                    // Only the icon for the current vote is switched; any other status keeps the
                    // layout's default icons.
                    if(status.equals("like")){
                        like.setImageResource(R.drawable.liked);
                    }else if(status.equals("dislike")){
                        dislike.setImageResource(R.drawable.disliked);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A half-read candidate takes no votes.
                    status=null;
                    errorAlert();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorAlert();
            }
        }) {
            // Volley calls this when it builds the request body, so it sends the userid held at
            // that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();


                params.put("election_id",election_id);
                params.put("user_id",userid);
                return params;
            }
        };

        // The request joins the queue shared through MySingleton; Volley delivers its callbacks on
        // the main thread, where the views can be touched.
        MySingleton.getInstance(this).addToRequestQueue(request);
    }


    /**
     * action is the vote the handler chose. When a vote is taken back, the previous vote is sent
     * again. The reply body is ignored, and only a network error reaches errorAlert.
     */
    public void SendDataToServer(final String election_id, final String user_id, final String action){
        Serverurl serverurl=new Serverurl();
        serverurl.url("Registration","likeDetails");
        StringRequest request = new StringRequest(Request.Method.POST, serverurl.domain_url,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorAlert();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("election_id",election_id);
                params.put("user_id",user_id);
                params.put("action",action);
                return params;
            }
        };

        MySingleton.getInstance(this).addToRequestQueue(request);
    }


    public void errorAlert(){
        // A screen already left shows no dialog, as a late error may arrive after its window is gone.
        if (isFinishing())
            return;
        AlertDialog.Builder builder;
        // The Material alert theme needs API 21 (Lollipop); older devices get the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Error occured")
                .setMessage("Something went wrong..!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK leaves the screen the same way Back does, which can open
                        // CandidateList.
                        onBackPressed();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

}
