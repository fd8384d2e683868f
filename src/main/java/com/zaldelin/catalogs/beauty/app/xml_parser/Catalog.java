package com.zaldelin.catalogs.beauty.app.xml_parser;

/**
 * A catalog's file naming: with hasJPG its thumbnails are .jpg files, otherwise .jpeg.
 */
public class Catalog {
    public boolean hasJPG;
}
