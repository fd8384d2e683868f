/*
 * Start screen that passes itself to LoadXml.loadXmlFile and sets up the banner only when
 * xmlLoaded is called. A flag tap stores the chosen country id in DataHolder and opens
 * SelectCatalog_Activity, and later screens read that id to choose their catalogs.
 */
package com.zaldelin.catalogs.beauty.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldelin.catalogs.beauty.app.xml_parser.LoadXml;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    private DataHolder dataHolder = DataHolder.getInstance();
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("Каталоги Oriflame");

        LoadXml loadXml = new LoadXml();
        loadXml.loadXmlFile(this);
    }

    /**
     * Public entry point that starts banner setup. Banner setup reads dataHolder.banner_id, so
     * that field must hold the ad unit id before this is called.
     */
    public void xmlLoaded()
    {
        initAds();
    }

    /**
     * Adds one standard banner to banner_view on each call, logs the id used, and logs either load
     * success or the error code.
     */
    private void initAds() {
        MobileAds.initialize(this, dataHolder.banner_id);

        Log.d("Banner id = ", dataHolder.banner_id);

        LinearLayout linearLayout = findViewById(R.id.banner_view);


        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(dataHolder.banner_id);
        linearLayout.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("onAdLoaded", "AdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                super.onAdFailedToLoad(errorcode);
                Log.e("onAdFailedToLoad", errorcode+"");
            }
        });

        AdRequest request = new AdRequest.Builder().build();

        adView.loadAd(request);
    }

    /**
     * Maps the tapped flag to a country id: flag_ua gives 1, flag_by gives 2, and any other view
     * gives 0. These match getCountryCode's "ua", "by" and "ru". The id is stored before
     * SelectCatalog_Activity starts, so the screens that follow read it from DataHolder.
     */
    public void OnFlagClick(View view) {
        int selectedCountry = 0;
        switch (view.getId()) {
            case R.id.flag_ua:
                selectedCountry = 1;
                break;
            case R.id.flag_by:
                selectedCountry = 2;
                break;
            default:
                selectedCountry = 0;
                break;
        }
        dataHolder.userCountry = selectedCountry;
        Intent catalog_intent = new Intent(this, SelectCatalog_Activity.class);
        startActivity(catalog_intent);
    }
}
