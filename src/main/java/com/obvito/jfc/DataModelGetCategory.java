/*
 * Gson target for a reply whose "result" key holds a list of DataModelCategory. getResult returns
 * null if the key is missing.
 */
package com.obvito.jfc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataModelGetCategory {
    @SerializedName("result")
    private ArrayList<DataModelCategory> result;

    public ArrayList<DataModelCategory> getResult() {
        return result;
    }

    public void setResult(ArrayList<DataModelCategory> result) {
        this.result = result;
    }
}
