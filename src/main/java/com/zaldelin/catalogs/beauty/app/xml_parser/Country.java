package com.zaldelin.catalogs.beauty.app.xml_parser;

/**
 * A country of the catalog XML as CurrentCatalog_Activity reads it: the root of its catalog
 * folders ("path") and its folder name ("folder").
 */
public class Country {
    public String path;
    public String title;
}
