/*
 * Splash screen that waits 2.4 seconds and checks connectivity. When online, it fetches ad
 * configuration for the key "multivideo", stores each field in SharedPref, then opens the home
 * activity. Offline, a non-200 reply, a parse error and a network failure each lead straight to
 * nextActivity, so the splash moves on without the stored values.
 */
package com.torbeno.onscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torbeno.onscreen.Rest.ApiClient;
import com.torbeno.onscreen.Rest.ApiInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Multivid_LoadActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multivid_loader);
        // The fullscreen flag hides the status bar while the splash layout is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // The Handler is bound to the main thread, so the 2400 ms delayed check and any navigation
        // it starts run on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                boolean connected = FullAd.isInternetOn(Multivid_LoadActivity.this);
                if (connected) {
                    getappdetails();
                } else {
                    nextActivity();
                }
            }
        }, 2400);
    }

    public void getappdetails() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The call uses the raw Call type, so the body has no declared shape and is parsed by hand
        // below.
        Call call = apiInterface.getAdId("multivideo");
        call.enqueue(new Callback() {
            public void onResponse(Call call, Response response) {
                int statusCode = response.code();
                if (response.isSuccessful()) {
                    try {
                        // isSuccessful accepts any 2xx code, but only 200 is used, so a 204 reply
                        // skips saving.
                        if (statusCode == 200) {
                            Gson gson = new Gson();
                            // The body is serialized back to JSON text so org.json can walk it.
                            // The "data" value is then read as a string and parsed again as an
                            // object.
                            String json = gson.toJson(response.body());
                            JSONObject jsonObject = new JSONObject(json);

                            String data = jsonObject.getString("data");
                            JSONObject dataObject = new JSONObject(data);
                            // Every key must be present: one missing key throws JSONException
                            // before any value is saved, because all reads come before the writes.
                            String Ad_Nattve_id = dataObject.getString("Ad_Nattve_id");
                            String Ad_App_id = dataObject.getString("Ad_App_id");
                            String Ad_Banner_id = dataObject.getString("Ad_Banner_id");
                            String Ad_Inter_id = dataObject.getString("Ad_Inter_id");
                            String Ad_Img = dataObject.getString("Ad_Img");
                            String Ad_Link = dataObject.getString("Ad_Link");
                            String Ad_Status = dataObject.getString("Ad_Status");
                            String PrivacyPolicy = dataObject.getString("PrivacyPolicy");

                            SharedPref.setString(Multivid_LoadActivity.this, SharedPref.AD_NATIVE_ID, Ad_Nattve_id);
                            SharedPref.setString(Multivid_LoadActivity.this, SharedPref.AD_App_ID, Ad_App_id);
                            SharedPref.setString(Multivid_LoadActivity.this, SharedPref.AD_BANNER_ID, Ad_Banner_id);
                            SharedPref.setString(Multivid_LoadActivity.this, SharedPref.AD_INTER_ID, Ad_Inter_id);
                            SharedPref.setString(Multivid_LoadActivity.this, SharedPref.Ad_Img, Ad_Img);
                            SharedPref.setString(Multivid_LoadActivity.this, SharedPref.Ad_Link, Ad_Link);
                            SharedPref.setString(Multivid_LoadActivity.this, SharedPref.Ad_Status, Ad_Status);
                            SharedPref.setString(Multivid_LoadActivity.this, SharedPref.PrivacyPolicy, PrivacyPolicy);
                            nextActivity();
                        } else {
                            nextActivity();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        nextActivity();
                    }
                } else {
                    nextActivity();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                nextActivity();
            }
        });
    }

    public void nextActivity() {
        // finish removes the splash from the back stack, so pressing Back on the home screen does
        // not return here.
        startActivity(new Intent(this, Multivid_HomeActivity.class));
        finish();
    }
}
