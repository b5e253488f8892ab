/*
 * Gson target for a reply whose "result" key holds a list of DataModelAdsItem. getResult returns
 * null if the key is missing.
 */
package com.obvito.jfc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataModelGetAds {
    @SerializedName("result")
    private ArrayList<DataModelAdsItem> result;

    public ArrayList<DataModelAdsItem> getResult() {
        return result;
    }

    public void setResult(ArrayList<DataModelAdsItem> result) {
        this.result = result;
    }
}
