/*
 * Adds no separator, so the base must already end with "/".
 */
package net;

/**
 * Joins a service's base url and the date part of its path, e.g. ".../GetPanchangData/" and
 * "15-08-2024".
 */
public class UrlBuilder {
    public static String build(String base, String date) {
        return base + date;
    }
}
