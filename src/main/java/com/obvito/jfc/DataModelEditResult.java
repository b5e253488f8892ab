/*
 * Gson target for a reply whose "result" key holds a list of DataModelEdit. getResult returns null
 * if the key is missing.
 */
package com.obvito.jfc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataModelEditResult {
    @SerializedName("result")
    private ArrayList<DataModelEdit> result;

    public ArrayList<DataModelEdit> getResult() {
        return result;
    }

    public void setResult(ArrayList<DataModelEdit> result) {
        this.result = result;
    }
}
