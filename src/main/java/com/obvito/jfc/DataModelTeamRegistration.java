/*
 * A save reply; EditActivity counts a non-zero id as success.
 */
package com.obvito.jfc;

import com.google.gson.annotations.SerializedName;

public class DataModelTeamRegistration {
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
