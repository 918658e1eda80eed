/*
 * Gson model of the ad server's reply: a list of categories, each holding ads with a display name
 * and a package name, which ExitActivity shows and opens.
 */
package com.fenvovan.videomotioneditor.datalayers.model;

import java.util.List;

/**
 * Answer of the ad server's "ads" call; Gson maps the JSON names straight onto these fields.
 */
public class AdDataResponse {

    /**
     * A field missing from the JSON keeps Java's default: false here, and null for the lists and
     * strings.
     */
    private boolean isError;
    private List<Category> data;

    public boolean getIsError() {
        return isError;
    }

    public List<Category> getData() {
        return data;
    }

    public static class Category {

        private List<Ad> adsOfThisCategory;

        public List<Ad> getAdsOfThisCategory() {
            return adsOfThisCategory;
        }
    }

    public static class Ad {

        private String appName;
        private String packageName;

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
