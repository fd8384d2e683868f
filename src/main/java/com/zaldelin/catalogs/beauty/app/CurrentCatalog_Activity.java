/*
 * Shows the pages of one catalog as a three-column grid of thumbnails and opens a full-screen
 * slideshow at a tapped or requested page. onCreate fills the images list from the catalogs JSON
 * in the shared DataHolder, using either the country's "florange" entry or the catalog at index
 * selectedCatalog. It then binds that list to the RecyclerView adapter and attaches the tap
 * listener. The scroll buttons, the go-to-page dialog and the slideshow all read the same images
 * list and recyclerView. A banner ad is loaded into banner_view at the end.
 */
package com.zaldelin.catalogs.beauty.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldelin.catalogs.beauty.app.gallery.SlideshowDialogFragment;
import com.zaldelin.catalogs.beauty.app.gallery.adapter.GalleryAdapter_Catalog;
import com.zaldelin.catalogs.beauty.app.gallery.model.Image;
import com.zaldelin.catalogs.beauty.app.ui.main.SectionsPagerAdapter;
import com.zaldelin.catalogs.beauty.app.xml_parser.Catalog;
import com.zaldelin.catalogs.beauty.app.xml_parser.Country;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes every catalog choice from DataHolder fields, not from the launching Intent.
 */
public class CurrentCatalog_Activity extends AppCompatActivity {


    /**
     * Shared singleton holding the catalogs JSON, the chosen country, the catalog index and
     * number, the florange flag and the banner id.
     */
    private DataHolder dataHolder = DataHolder.getInstance();
    private RecyclerView recyclerView;
    private GalleryAdapter_Catalog mAdapter;
    private SectionsPagerAdapter sectionsPagerAdapter;
    private ViewPager viewPager;
    /**
     * One Image per catalog page in page order, so index i holds page i + 1; the same list backs
     * the grid and each slideshow.
     */
    private ArrayList<Image> images;
    private ProgressDialog pDialog;
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_catalog);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The catalog number string is shown exactly as stored, with no formatting.
        setTitle("Каталог № " + dataHolder.selectedCatalog_number);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // The sign-in image opens SignIn_Activity on top of this screen.
        ImageView st_login = findViewById(R.id.reg_btn);
        st_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CurrentCatalog_Activity.this,SignIn_Activity.class));
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A JSONException from either loader skips createCatalogs and init, so the grid gets no
        // adapter, but the buttons and the banner below are still set up.
        try {

            // isFlorange selects the country's single "florange" object; otherwise the entry at
            // index selectedCatalog in the country's "catalog" array is used.
            if (dataHolder.isFlorange)
            {
                getFlorangeImage();
            }
            else
            {
                getImages(type);
            }

            // Must follow the loaders, because the adapter receives the images list as it is at
            // this point.
            createCatalogs("zaldelin");
            // Needs recyclerView, which createCatalogs assigns.
            init();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The button handlers read images and recyclerView only when clicked, not while they are
        // being attached.
        activateButtons();
        initAds();

    }

    /**
     * Initializes Mobile Ads with banner_id and adds one standard banner to the banner_view
     * container; a load result is only logged.
     */
    private void initAds()
    {
        MobileAds.initialize(this, dataHolder.banner_id);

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
    private void activateButtons() {

        ImageView down_btn = findViewById(R.id.down_btn);
        ImageView up_btn = findViewById(R.id.up_btn);
        ImageView openPage_btn = findViewById(R.id.openPage_btn);
        down_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("PRESS", "DOWN PRESSED = " + images.size());
                // The last position is size - 1, so 20 pages scroll to position 19.
                recyclerView.scrollToPosition(images.size() - 1);
            }
        });

        up_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("PRESS", "UP PRESSED");
                recyclerView.scrollToPosition(0);
            }
        });

        openPage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog takes its page_txt field from goto_page_ly and cannot be cancelled by
                // tapping outside, so only its two buttons close it.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CurrentCatalog_Activity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.goto_page_ly, null);
                final EditText goto_txt = dialogView.findViewById(R.id.page_txt);

                alertDialog.setView(dialogView);
                // The message shows the page count, so 20 images show 20.
                alertDialog.setTitle("Введите номер страницы").setIcon(R.drawable.arrow_right)
                        .setCancelable(false)
                        .setMessage("Всего страниц: "+ images.size())
                        .setNegativeButton("ОТМЕНА",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton("ПЕРЕЙТИ",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Log.d("OUT", String.valueOf(goto_txt.getText()));
                                        int global_page = 0;

                                        // The field holds a 1-based page number, which becomes a
                                        // 0-based position, so entering 5 gives 4. An empty field
                                        // gives position 0.
                                        if (goto_txt.getText().length() == 0)
                                        {
                                            global_page = 0;
                                        }
                                        else
                                        {
                                            global_page = Integer.parseInt(String.valueOf(goto_txt.getText()))-1;
                                        }

                                        // Positions from 0 to size - 1 open as entered. Any number
                                        // out of range opens position size - 1. With 20 images, 1
                                        // opens position 0 and 5 position 4, while 25 opens 19.
                                        if(global_page >= 0 && global_page < images.size())
                                        {
                                            gotoPage(global_page);
                                        }
                                        else
                                        {
                                            gotoPage(images.size() - 1);
                                        }
                                        dialog.cancel();
                                    }
                                });
                // The soft keyboard is requested before the dialog is shown and the field is
                // focused afterwards, so a page number can be typed at once.
                final AlertDialog alert = alertDialog.create();
                alert.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alert.show();
                goto_txt.requestFocus();

            }
        });
    }


    /**
     * Builds a GridLayoutManager with 3 columns, so pages 1 to 3 fill the first row, and an
     * adapter over the current images list.
     */
    private void createCatalogs(String catalogType) throws JSONException {
        recyclerView = findViewById(R.id.current_catalog_recycler);
        mAdapter = new GalleryAdapter_Catalog(getApplicationContext(), images);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * A tap on any cell opens the slideshow at that cell's position; a long press does nothing.
     */
    private void init() {
        recyclerView.addOnItemTouchListener(new GalleryAdapter_Catalog.RecyclerTouchListener(getApplicationContext(), recyclerView, new GalleryAdapter_Catalog.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                openCatalog(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Puts the whole images list and the start position into a Bundle and shows a new
     * SlideshowDialogFragment under the tag "slideshow".
     */
    private void openCatalog (int curPosition) {
        Log.d("Selected Page", String.valueOf(curPosition));
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", images);
        bundle.putInt("position", curPosition);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
        newFragment.setArguments(bundle);
        newFragment.show(ft, "slideshow");
    }


    /**
     * Looks up the country object keyed by getCountryCode(userCountry) and takes its "florange"
     * object. From that object's "path" folder and its page count "l", it builds one Image per
     * page. A failed lookup is printed rather than thrown.
     */
    private  void getFlorangeImage() throws JSONException {
        images = new ArrayList<>();
        JSONObject country = null;
        try {
            country = dataHolder.catalogs.getJSONObject(dataHolder.getCountryCode(dataHolder.userCountry));
        } catch (JSONException e) {
            e.printStackTrace();
        }



        Catalog catalog_object = new Catalog();


        JSONObject catalog_obj = null;
        try {
            catalog_obj = country.getJSONObject("florange");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String folder = null;

        try {
            folder = catalog_obj.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // "l" gives the page count; 0 leaves the list empty.
        int total = catalog_obj.getInt("l");

        for (int i = 0; i < total; i++) {
            Image image = new Image();

            // hasJPG is set to true on every pass, so each thumbnail name ends in .jpg and the
            // .jpeg names below are always replaced.
            catalog_object.hasJPG = true;

            String fileName = "";
            String file_thumb_Name = "";

            // Page numbers are zero-padded to three digits: i = 0 gives 001.jpg, i = 9 gives
            // 010.jpg, and from i = 99 the number is used as is, giving 100.jpg.
            if (i < 9)
            {
                fileName = "00"+(i+1)+ ".jpg";
                file_thumb_Name = "00"+(i+1)+".jpeg";
                if (catalog_object.hasJPG)
                {
                    file_thumb_Name = "00"+(i+1)+".jpg";
                }
            }
            else if(i < 99)
            {
                fileName = "0"+(i+1)+ ".jpg";
                file_thumb_Name = "0"+(i+1)+".jpeg";
                if (catalog_object.hasJPG)
                {
                    file_thumb_Name = "0"+(i+1)+".jpg";
                }

            }
            else
            {
                fileName = (i+1)+ ".jpg";
                file_thumb_Name = (i+1)+".jpeg";
                if (catalog_object.hasJPG)
                {
                    file_thumb_Name = (i+1)+".jpg";
                }
            }

            // The full-size page sits directly in the folder and the thumbnail in its cache
            // subfolder. Because hasJPG is true, the thumbnail path becomes folder + "cache/" +
            // name, with no slash added after the folder.
            String largePath = folder+"/"+fileName;
            String thumbPath = folder+"/cache/"+file_thumb_Name;

            if (catalog_object.hasJPG)
            {
                thumbPath = folder+"cache/"+file_thumb_Name;
            }

            Log.d("humb",thumbPath);

            // page holds the 1-based page number as text; small and medium both use the thumbnail,
            // and large uses the full image.
            image.page = String.valueOf(i+1);
            image.setCurrent(false);
            image.setSmall(thumbPath);
            image.setMedium(thumbPath);
            image.setLarge(largePath);
            image.setTimestamp("May 26, 2016");

            images.add(image);
        }


    }

    /**
     * Runs the same page-building loop as getFlorangeImage, but the folder is the country's "path"
     * plus selectedCatalog_number plus "/". The page count comes from the selected entry of the
     * country's "catalog" array. Any missing key here throws to onCreate instead of being printed.
     */
    private void getImages(String catalogType) throws JSONException {

        Log.d("CATALOG = ", String.valueOf(dataHolder.selectedCatalog));
        Log.d("COUNTRY = ", dataHolder.getCountryCode(dataHolder.userCountry));
        images = new ArrayList<>();
        JSONObject country = dataHolder.catalogs.getJSONObject(dataHolder.getCountryCode(dataHolder.userCountry));
        Country country_object = new Country();
        Catalog catalog_object = new Catalog();


        country_object.path = country.getString("path");
        // The title is read from the "folder" key; only path is used when building the page paths
        // below.
        country_object.title = country.getString("folder");
        JSONArray catalogs_array = country.getJSONArray("catalog");
        String cat_num = dataHolder.selectedCatalog_number;
        int cat_selected_index = dataHolder.selectedCatalog;
        // An index outside the array throws JSONException.
        JSONObject catalog_obj = catalogs_array.getJSONObject(cat_selected_index);

        int total = catalog_obj.getInt("l");
        Log.d("TotalPage=", String.valueOf(total));
        for (int i = 0; i < total; i++) {
            Image image = new Image();

            catalog_object.hasJPG = true;


            // The folder is rebuilt on every pass and ends in "/", so "cache/" can be appended
            // directly.
            String folder = country_object.path+cat_num+"/";

            String fileName = "";
            String file_thumb_Name = "";

            if (i < 9)
            {
                fileName = "00"+(i+1)+ ".jpg";
                file_thumb_Name = "00"+(i+1)+".jpeg";
                if (catalog_object.hasJPG)
                {
                    file_thumb_Name = "00"+(i+1)+".jpg";
                }
            }
            else if(i < 99)
            {
                fileName = "0"+(i+1)+ ".jpg";
                file_thumb_Name = "0"+(i+1)+".jpeg";
                if (catalog_object.hasJPG)
                {
                    file_thumb_Name = "0"+(i+1)+".jpg";
                }

            }
            else
            {
                fileName = (i+1)+ ".jpg";
                file_thumb_Name = (i+1)+".jpeg";
                if (catalog_object.hasJPG)
                {
                    file_thumb_Name = (i+1)+".jpg";
                }
            }

            // The large path inserts another "/" after the folder, while the thumbnail path from
            // the hasJPG branch does not.
            String largePath = folder+"/"+fileName;
            String thumbPath = folder+"/cache/"+file_thumb_Name;

            if (catalog_object.hasJPG)
            {
                thumbPath = folder+"cache/"+file_thumb_Name;
            }

            Log.d("humb",thumbPath);

            image.page = String.valueOf(i+1);
            image.setCurrent(false);
            image.setSmall(thumbPath);
            image.setMedium(thumbPath);
            image.setLarge(largePath);
            image.setTimestamp("May 6, 2016");

            images.add(image);
        }

        Log.d("Country catalog", String.valueOf(images.size()));
    }

    /**
     * Opens the slideshow the same way openCatalog does, at a 0-based index that the dialog has
     * already clamped to the list.
     */
    private void gotoPage(int page)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", images);
        bundle.putInt("position", page);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
        newFragment.setArguments(bundle);
        newFragment.show(ft, "slideshow");
    }

}
