/*
 * Holds app-wide state in one lazily created instance that activities read and write directly.
 * That state covers the catalogs JSON, the chosen country, the catalog index and number, the
 * florange flag and the ad ids. It also maps a country id to its key in catalogs or to its display
 * name.
 */
package com.zaldelin.catalogs.beauty.app;

import android.app.Application;

import org.json.JSONObject;

public class DataHolder extends Application {
    private static DataHolder ourInstance = null;
    public int selectedCatalog;
    public JSONObject catalogs;
    public int userCountry;
    public MainActivity mainActivity;
    public String selectedCatalog_number;
    public Boolean isFlorange = false;
    public String refURL = null;
    public String banner_id;
    public String interstitial_id;


    /**
     * Creates the instance on the first call, with no locking; every later call returns that same
     * object.
     */
    public static DataHolder getInstance() {
        if (ourInstance == null)
            ourInstance = new DataHolder();

        return ourInstance;
    }

    private DataHolder(){
    }

    /**
     * Ids 0, 1 and 2 give "ru", "ua" and "by", which are the keys used to look up catalogs; any
     * other id gives an empty string.
     */
    public String getCountryCode(int CountryId) {
        String name = "";
        switch(CountryId)
        {
            case 0:
                name = "ru";
                break;
            case 1:
                name = "ua";
                break;
            case 2:
                name = "by";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Uses the same id order as getCountryCode to return the Russian country name; any other id
     * gives an empty string.
     */
    public String getCountryName(int CountryId) {
        String name = "";
        switch(CountryId)
        {
            case 0:
                name = "Россия";
                break;
            case 1:
                name = "Украина";
                break;
            case 2:
                name = "Беларусь";
                break;
            default:
                break;
        }

        return name;
    }
}
