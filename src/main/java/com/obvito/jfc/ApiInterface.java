/*
 * Declares the server endpoints as Retrofit methods. Each method returns a Call that the caller
 * must enqueue or execute before anything is sent. GET methods put their arguments in the query
 * string. POST methods are form-encoded and send each argument under the key named in its @Field
 * annotation. Gson turns the JSON reply into the DataModel type in the Call. HomeActivity uses
 * update_password with the id kept in the "prefer" preferences.
 */
package com.obvito.jfc;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * The "?" ends the path; Retrofit appends the id query parameter after it, giving for example
     * getcategory.php?id=3.
     */
    @GET("getcategory.php?")
    Call<DataModelGetCategory> getcate(
            @Query("id") int id
    );

    /**
     * Takes no parameters; the reply's "result" array is read into DataModelGetAds.
     */
    @GET("image_slider.php?")
    Call<DataModelGetAds> getads();

    /**
     * Sends two query parameters, id and cteg. The reply is read as DataModelEditResult, whose
     * "result" key holds a list.
     */
    @GET("getregteam.php?")
    Call<DataModelEditResult> get_reg(
            @Query("id") int id,
            @Query("cteg") int cteg
    );

    /**
     * Sends the username, the password and an int id as form fields and reads the reply as
     * DataModelLogin.
     */
    @FormUrlEncoded
    @POST("checklogin.php")
    Call<DataModelLogin> check_login(
            @Field("username") String user_mail,
            @Field("password") String password,
            @Field("id") int id
    );

    /**
     * Registers up to twelve players in one request, four strings per player. Slot 1 uses keys
     * p010 to p013. Every other slot n uses "p", then n, then a digit from 0 to 3; slot 10, for
     * example, sends p100 to p103. Retrofit leaves a null String argument out of the form body, so
     * empty slots can be passed as null.
     */
    @FormUrlEncoded
    @POST("insertregister.php")
    Call<DataModelTeamRegistration> insert_customerdetails(
            @Field("id") int r_id,
            @Field("categ") int catg,
            @Field("c_n") String manager_name,
            @Field("c_phno") String manager_phone,
            @Field("c_mail") String manager_mail,
            @Field("p010") String aname1,
            @Field("p011") String adob1,
            @Field("p012") String asgp1,
            @Field("p013") String aplace1,
            @Field("p20") String aname2,
            @Field("p21") String adob2,
            @Field("p22") String asgp2,
            @Field("p23") String aplace2,
            @Field("p30") String aname3,
            @Field("p31") String adob3,
            @Field("p32") String asgp3,
            @Field("p33") String aplace3,
            @Field("p40") String aname4,
            @Field("p41") String adob4,
            @Field("p42") String asgp4,
            @Field("p43") String aplace4,
            @Field("p50") String aname5,
            @Field("p51") String adob5,
            @Field("p52") String asgp5,
            @Field("p53") String aplace5,
            @Field("p60") String aname6,
            @Field("p61") String adob6,
            @Field("p62") String asgp6,
            @Field("p63") String aplace6,
            @Field("p70") String aname7,
            @Field("p71") String adob7,
            @Field("p72") String asgp7,
            @Field("p73") String aplace7,
            @Field("p80") String aname8,
            @Field("p81") String adob8,
            @Field("p82") String asgp8,
            @Field("p83") String aplace8,
            @Field("p90") String aname9,
            @Field("p91") String adob9,
            @Field("p92") String asgp9,
            @Field("p93") String aplace9,
            @Field("p100") String aname10,
            @Field("p101") String adob10,
            @Field("p102") String asgp10,
            @Field("p103") String aplace10,
            @Field("p110") String aname11,
            @Field("p111") String adob11,
            @Field("p112") String asgp11,
            @Field("p113") String aplace11,
            @Field("p120") String aname12,
            @Field("p121") String adob12,
            @Field("p122") String asgp12,
            @Field("p123") String aplace12
    );

    /**
     * Uses the same player keys as insert_customerdetails. It also sends twelve int fields, id1 to
     * id12, one per player slot in the same order, ahead of the team id and category.
     */
    @FormUrlEncoded
    @POST("updatetregister.php")
    Call<DataModelTeamRegistration> update_customerdetails(
            @Field("id1") int r_id1,
            @Field("id2") int r_id2,
            @Field("id3") int r_id3,
            @Field("id4") int r_id4,
            @Field("id5") int r_id5,
            @Field("id6") int r_id6,
            @Field("id7") int r_id7,
            @Field("id8") int r_id8,
            @Field("id9") int r_id9,
            @Field("id10") int r_id10,
            @Field("id11") int r_id11,
            @Field("id12") int r_id12,
            @Field("id") int r_id,
            @Field("categ") int catg,
            @Field("c_n") String manager_name,
            @Field("c_phno") String manager_phone,
            @Field("c_mail") String manager_mail,
            @Field("p010") String aname1,
            @Field("p011") String adob1,
            @Field("p012") String asgp1,
            @Field("p013") String aplace1,
            @Field("p20") String aname2,
            @Field("p21") String adob2,
            @Field("p22") String asgp2,
            @Field("p23") String aplace2,
            @Field("p30") String aname3,
            @Field("p31") String adob3,
            @Field("p32") String asgp3,
            @Field("p33") String aplace3,
            @Field("p40") String aname4,
            @Field("p41") String adob4,
            @Field("p42") String asgp4,
            @Field("p43") String aplace4,
            @Field("p50") String aname5,
            @Field("p51") String adob5,
            @Field("p52") String asgp5,
            @Field("p53") String aplace5,
            @Field("p60") String aname6,
            @Field("p61") String adob6,
            @Field("p62") String asgp6,
            @Field("p63") String aplace6,
            @Field("p70") String aname7,
            @Field("p71") String adob7,
            @Field("p72") String asgp7,
            @Field("p73") String aplace7,
            @Field("p80") String aname8,
            @Field("p81") String adob8,
            @Field("p82") String asgp8,
            @Field("p83") String aplace8,
            @Field("p90") String aname9,
            @Field("p91") String adob9,
            @Field("p92") String asgp9,
            @Field("p93") String aplace9,
            @Field("p100") String aname10,
            @Field("p101") String adob10,
            @Field("p102") String asgp10,
            @Field("p103") String aplace10,
            @Field("p110") String aname11,
            @Field("p111") String adob11,
            @Field("p112") String asgp11,
            @Field("p113") String aplace11,
            @Field("p120") String aname12,
            @Field("p121") String adob12,
            @Field("p122") String asgp12,
            @Field("p123") String aplace12
    );

    /**
     * Creates the basic team record from six strings and reads the reply as DataModelTeamBasic.
     * The date is sent first here, while DataModelTeamBasic's constructor takes it last.
     */
    @FormUrlEncoded
    @POST("insertteambasicregister.php")
    Call<DataModelTeamBasic> insert_team_reg(
            @Field("date") String p_date,
            @Field("team_name") String t_name,
            @Field("team_place") String t_place,
            @Field("team_coach_name") String c_name,
            @Field("team_phno") String phno,
            @Field("team_emailid") String mail
    );

    /**
     * The reply is read as DataModelLogin. HomeActivity treats getId() == 1 as success.
     */
    @FormUrlEncoded
    @POST("updatetpassword.php")
    Call<DataModelLogin> update_password(
            @Field("id") int r_id,
            @Field("username") String username,
            @Field("password") String password
    );

    /**
     * Sends one email field and reads the reply as DataModelCheckEmail.
     */
    @FormUrlEncoded
    @POST("checkmail.php")
    Call<DataModelCheckEmail> checkmail(
            @Field("email") String email
    );
}
