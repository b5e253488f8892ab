/*
 * Gson target for the reply to insert_team_reg, and also a plain holder for one team's basic
 * record. Each @SerializedName matches a form key that ApiInterface sends, so a record that is
 * read back has the same field names as the one that was submitted.
 */
package com.obvito.jfc;

import com.google.gson.annotations.SerializedName;

public class DataModelTeamBasic {

    /**
     * The id stays 0 when Gson finds no "id" key.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("team_name")
    private String team_name;

    @SerializedName("team_place")
    private String team_place;

    @SerializedName("team_coach_name")
    private String team_coach_name;

    @SerializedName("team_phno")
    private String team_phno;

    @SerializedName("team_emailid")
    private String team_emailid;

    /**
     * The date is kept as a string. No date format is parsed or checked here.
     */
    @SerializedName("date")
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_place() {
        return team_place;
    }

    public void setTeam_place(String team_place) {
        this.team_place = team_place;
    }

    public String getTeam_coach_name() {
        return team_coach_name;
    }

    public void setTeam_coach_name(String team_coach_name) {
        this.team_coach_name = team_coach_name;
    }

    public String getTeam_phno() {
        return team_phno;
    }

    public void setTeam_phno(String team_phno) {
        this.team_phno = team_phno;
    }

    public String getTeam_emailid() {
        return team_emailid;
    }

    public void setTeam_emailid(String team_emailid) {
        this.team_emailid = team_emailid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Gson needs this no-argument constructor to build the object before it fills the fields.
     */
    public DataModelTeamBasic() {
    }

    /**
     * Parameters run from id to date, with date last. insert_team_reg sends the date first, so
     * check the order when mapping one to the other.
     */
    public DataModelTeamBasic(int id, String team_name, String team_place, String team_coach_name, String team_phno, String team_emailid, String date) {
        this.id = id;
        this.team_name = team_name;
        this.team_place = team_place;
        this.team_coach_name = team_coach_name;
        this.team_phno = team_phno;
        this.team_emailid = team_emailid;
        this.date = date;
    }
}
