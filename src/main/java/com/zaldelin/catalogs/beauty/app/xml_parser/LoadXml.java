/*
 * On a new thread, downloads the XML named by the catalog_url string, parses it with DOM, and
 * builds one JSON object per country element, keyed by its code attribute. The results, plus three
 * root attributes, are written into DataHolder on the UI thread, and mainActivity.xmlLoaded() runs
 * only after that, so MainActivity can read DataHolder there. Any failure, whether network, parse
 * or JSON, is only logged: DataHolder stays as it was and xmlLoaded is not called.
 */
package com.zaldelin.catalogs.beauty.app.xml_parser;

import android.util.Log;

import com.zaldelin.catalogs.beauty.app.DataHolder;
import com.zaldelin.catalogs.beauty.app.MainActivity;
import com.zaldelin.catalogs.beauty.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Loads the catalog XML off the main thread, then fills DataHolder and calls xmlLoaded(). Under its
 * code, each country holds its attributes, a "catalog" array and, where it has one, "florange".
 */
public class LoadXml {

    private DataHolder dataHolder = DataHolder.getInstance();

    public void loadXmlFile(final MainActivity mainActivity) {
        final String url = mainActivity.getString(R.string.catalog_url);
        // The download runs off the main thread, where Android forbids network access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                    final JSONObject catalogs = new JSONObject();
                    NodeList countries = root.getElementsByTagName("country");
                    for (int i = 0; i < countries.getLength(); i++) {
                        Element country = (Element) countries.item(i);
                        JSONObject country_obj = attributes(country);
                        JSONArray catalog = new JSONArray();
                        // getElementsByTagName walks all descendants in document order, so the
                        // array keeps the XML's order and a list row's position indexes it
                        // directly.
                        NodeList catalogElements = country.getElementsByTagName("catalog");
                        for (int j = 0; j < catalogElements.getLength(); j++) {
                            catalog.put(attributes(catalogElements.item(j)));
                        }
                        country_obj.put("catalog", catalog);
                        NodeList florange = country.getElementsByTagName("florange");
                        // Only the first florange element is kept.
                        if (florange.getLength() > 0) {
                            country_obj.put("florange", attributes(florange.item(0)));
                        }
                        // A repeated code overwrites the earlier country.
                        catalogs.put(country.getAttribute("code"), country_obj);
                    }
                    // Posted to the UI thread so DataHolder changes only there, just before
                    // xmlLoaded.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dataHolder.catalogs = catalogs;
                            dataHolder.banner_id = root.getAttribute("banner_id");
                            dataHolder.interstitial_id = root.getAttribute("interstitial_id");
                            dataHolder.refURL = root.getAttribute("ref_url");
                            dataHolder.mainActivity = mainActivity;
                            mainActivity.xmlLoaded();
                        }
                    });
                } catch (Exception e) {
                    Log.e("LoadXml", "No catalogs from " + url, e);
                }
            }
        }).start();
    }

    /**
     * Copies every attribute as a string: a catalog element with number 1 and l 12 becomes
     * {"number":"1","l":"12"}, and org.json's getInt still reads "12" as 12.
     */
    private static JSONObject attributes(org.w3c.dom.Node element) throws JSONException {
        JSONObject object = new JSONObject();
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            object.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        return object;
    }
}
