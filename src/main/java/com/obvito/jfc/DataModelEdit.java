/*
 * Gson fills the private fields by reflection from the JSON keys named in each annotation, so a
 * missing key leaves a String null and id 0. The c_* fields hold the manager, and EditActivity
 * reads them from the first row only, while name, dob, sgp and place fill one player slot per row.
 */
package com.obvito.jfc;

import com.google.gson.annotations.SerializedName;

/**
 * One registered player row of a category, with the team's manager repeated on each row.
 */
public class DataModelEdit {
    /**
     * The row's id, which EditActivity keeps and sends back when updating that row.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("dob")
    private String dob;

    @SerializedName("sgp")
    private String sgp;

    @SerializedName("place")
    private String place;

    @SerializedName("c_n")
    private String c_n;

    @SerializedName("c_phno")
    private String c_phno;

    @SerializedName("c_mail")
    private String c_mail;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDob() {
        return dob;
    }

    public String getSgp() {
        return sgp;
    }

    public String getPlace() {
        return place;
    }

    public String getC_n() {
        return c_n;
    }

    public String getC_phno() {
        return c_phno;
    }

    public String getC_mail() {
        return c_mail;
    }
}
