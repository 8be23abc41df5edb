/*
 * Stand-in for the Baidu map search service's GeoCodeResult (the search service cannot be had
 * here): the answer to an address lookup, which the stand-in never gives.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
