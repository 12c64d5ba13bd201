/*
 * Shows a splash screen while it fetches app settings from the server, then moves on to the next
 * screen. onCreate starts a POST request. Its success handler writes each key/value pair into
 * DataProccessor and then calls startIntent. startIntent picks MainPage or an external viewer from
 * the launch extras and finishes this activity. The request is tagged with the activity so
 * onDestroy can cancel it, and a network-change receiver is registered only between onResume and
 * onPause.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splashscreen extends AppCompatActivity {
    private LinearLayout progress;
    /**
     * A new instance is created in each onResume and the same one is unregistered in onPause, so
     * it is registered only while the screen is in the foreground.
     */
    private NetworkChangeReceiver reciever;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        progress = findViewById(R.id.progress);

        // onCreate never navigates by itself; leaving this screen happens only from the response
        // callback, which calls startIntent.
        getKeyValueData();

    }

    /**
     * Posts app_id and stores every app_key/app_value pair from the "status" array. A parse
     * failure still moves on through startIntent. A network error schedules this same request
     * again after 5 seconds, with no cap on attempts while this screen is there.
     */
    private void getKeyValueData() {
        // This is the shared application queue, the same one onDestroy searches by tag when it
        // cancels.
        RequestQueue queue = Textbook.requestQueue;
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.server_url) + "app_res/read_app_data.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject respObj = new JSONObject(response);

                            JSONArray jsonArray = respObj.getJSONArray("status");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is read back as text and parsed again into an
                                // object. An element without app_key or app_value throws into the
                                // catch, which skips the rest, but pairs stored before it stay
                                // written.
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));

                                String key = jsonObject.getString("app_key");
                                String value = jsonObject.getString("app_value");

                                DataProccessor.setStr(key, value);
                            }

                            startIntent();

                        } catch (Exception e) {
                            startIntent();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // retry after a delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed retry checks isDestroyed so that a closed screen
                                // does not send the request again or navigate later.
                                if (!isDestroyed()) {
                                    getKeyValueData();
                                }
                            }
                        }, 5000);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                return params;
            }
        };

        // 30 s timeout, one Volley retry and a multiplier of 1.0; Volley adds the current timeout
        // times the multiplier, so the retry waits up to 60 s before the error listener and its 5
        // s loop run.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        // Tagging with the activity is what lets cancelAll(this) in onDestroy find this request.
        postRequest.setTag(this);

        queue.add(postRequest);
    }


    /**
     * Chooses the next screen from the launch extras. A non-empty "key" wins and forwards all
     * extras to MainPage; otherwise a non-empty "url" opens with ACTION_VIEW in whatever app
     * handles it; otherwise, or with no extras at all, MainPage opens. Example: key "" and url "x"
     * takes the url branch. If key or url is absent, getString gives null and isEmpty throws; the
     * catch then opens MainPage with the extras. The catch also runs if no app can handle the URL.
     */
    private void startIntent() {
        try {
            if (getIntent().getExtras() != null) {
                String key = getIntent().getExtras().getString("key");
                String url = getIntent().getExtras().getString("url");

                if (!key.isEmpty()) {
                    startActivity(new Intent(this, MainPage.class).putExtras(getIntent()));
                    finish();
                } else {
                    if (!url.isEmpty()) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + url)));
                        finish();
                    } else {
                        startActivity(new Intent(this, MainPage.class).putExtras(getIntent()));
                        finish();
                    }
                }
            } else {
                startActivity(new Intent(this, MainPage.class));
                finish();
            }
        } catch (Exception e) {
            startActivity(new Intent(this, MainPage.class).putExtras(getIntent()));
            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reciever = new NetworkChangeReceiver();
        registerReceiver(reciever, Textbook.intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This removes the exact instance registered in onResume; the two calls must stay paired.
        unregisterReceiver(reciever);
    }

    @Override
    protected void onDestroy() {
        // A request still on its way when the user leaves opens nothing.
        Textbook.requestQueue.cancelAll(this);
        super.onDestroy();
    }
}
