/*
 * Shows the home screen: a sixteen-image slider and four icons whose pictures reflect which of the
 * ids 10, 12, 14 and 16 the server returns for the stored user. onCreateView wires the icons and
 * starts a fetch with getcategory, while onActivityCreated builds the slider, which onResume and
 * onStop start and stop. Both getcategory and getcategory_p read u_id from the "prefer"
 * preferences, call ApiInterface.getcate through APIHelper.enqueueWithRetry with a count of 5,
 * scan the returned list and set the icon images. getcategory_p then opens EditActivity or
 * TermsActivity for the tapped id. Each request replaces pDialog and categories, so a callback
 * hides whichever dialog was created last.
 */
package com.obvito.jfc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment  implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private CoordinatorLayout coordinatorLayout;
    private boolean isconnect = false;
    private ProgressDialog pDialog;
    private ApiInterface apiInterface;
    private SharedPreferences sharedPreference;
    private String loginPreferences = "prefer";
    SliderLayout sliderLayout;
    /**
     * Maps each slide's key to its image URL; it is filled once in onActivityCreated.
     */
    HashMap<String,String> Hash_file_maps ;
    /**
     * Holds the list from the latest getcate response; each response, from either fetch method,
     * replaces it.
     */
    ArrayList<DataModelCategory> categories = new ArrayList<DataModelCategory>();
    /**
     * Each icon stands for one id, un10 for 10, un12 for 12, un14 for 14 and un16 for 16, both for
     * the image it gets and for the id it passes to getcategory_p.
     */
    private ImageView un10,un12,un14,un16;
    private TextView counterTextview;
    @SuppressLint("ResourceAsColor")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        coordinatorLayout = view.findViewById(R.id.linear_home);
        un10 = view.findViewById(R.id.u10);
        un12 = view.findViewById(R.id.u12);
        un14 = view.findViewById(R.id.u14);
        un16 = view.findViewById(R.id.u16);
        // The fetch starts only after the four icons are found, because its callback sets their
        // images; its progress dialog appears at once.
        getcategory();
        // Each icon passes its own id to getcategory_p; that id decides which activity can open
        // and is put in the "cate" extra.
        un10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches the list again instead of reusing categories, so
                // the choice between EditActivity and TermsActivity follows the server's current
                // answer.
                getcategory_p(10);
            }
        });
        un12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getcategory_p(12);

            }
        });
        un14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getcategory_p(14);
            }
        });
        un16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getcategory_p(16);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A LinkedHashMap keeps insertion order, so the slides are added from key "1" to key "16"
        // in that order; a plain HashMap would not keep it.
        Hash_file_maps = new LinkedHashMap<String, String>();
        // The slider is looked up in the host activity's layout, not in this fragment's view.
        // onActivityCreated runs before onResume, which needs sliderLayout already set.
        this.sliderLayout = getActivity().findViewById(R.id.slider);
        Hash_file_maps.put("1","http://media.example/ads/1.jpg");
        Hash_file_maps.put("2","http://media.example/ads/2.jpg");
        Hash_file_maps.put("3","http://media.example/ads/3.jpg");
        Hash_file_maps.put("4","http://media.example/ads/4.jpg");
        Hash_file_maps.put("5","http://media.example/ads/5.jpg");
        Hash_file_maps.put("6","http://media.example/ads/6.jpg");
        Hash_file_maps.put("7","http://media.example/ads/7.jpg");
        Hash_file_maps.put("8","http://media.example/ads/8.jpg");
        Hash_file_maps.put("9","http://media.example/ads/9.jpg");
        Hash_file_maps.put("10","http://media.example/ads/10.jpg");
        Hash_file_maps.put("11","http://media.example/ads/11.jpg");
        Hash_file_maps.put("12","http://media.example/ads/12.jpg");
        Hash_file_maps.put("13","http://media.example/ads/13.jpg");
        Hash_file_maps.put("14","http://media.example/ads/14.jpg");
        Hash_file_maps.put("15","http://media.example/ads/15.jpg");
        Hash_file_maps.put("16","http://media.example/ads/16.jpg");

        for(String name : Hash_file_maps.keySet()){

            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .description("Junior Cup Series")
                    .image(Hash_file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            // Each slide gets a fresh Bundle that carries its map key under "extra", for example
            // "7" for the seventh image.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra",name);
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Stack);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Sets the auto-cycle interval to 3000 ms between slides.
        sliderLayout.setDuration(3000);
        sliderLayout.addOnPageChangeListener(this);

    }
    @Override
    public void onStop() {

        // Stops the automatic cycling while the fragment is not visible; onResume restarts it, so
        // the two calls must stay paired.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        sliderLayout.startAutoCycle();
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Refreshes the icons with the plain and "r" drawables and opens nothing; it runs once each
     * time the view is created.
     */
    public void getcategory() {
        // A new dialog replaces any earlier one in pDialog. The user cannot cancel it, so only
        // hidepDialog in a callback removes it.
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        showpDialog();
        sharedPreference = getContext().getSharedPreferences(loginPreferences, Context.MODE_PRIVATE);
        // With no u_id stored, the request is sent with 0.
        int     uid = sharedPreference.getInt("u_id",0);

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<DataModelGetCategory> call = apiInterface.getcate(uid);
        Log.v("awerty",  "  " + uid + "     " + "Team Basic Login");
        APIHelper.enqueueWithRetry(call, 5, new Callback<DataModelGetCategory>() {

            @Override
            public void onResponse(Call<DataModelGetCategory> call, Response<DataModelGetCategory> response) {
                // An error status has no body: the icons are left as on failure. The first list
                // element is read unconditionally, so the response must hold at least one item.
                DataModelGetCategory resource = response.body();
                if (resource == null) {
                    hidepDialog();
                    return;
                }
                categories = resource.getResult();
                // Each flag is 0 or 1. An id that appears twice just sets the same flag again, and
                // ids other than the four are ignored.
                int have10 = 0,have12 =0,have14 =0,have16 = 0;
                Log.v("trewq", categories.get(0).getId() + "  fdbzdfb");
                // When the first item's id is 90, the scan is skipped and the icons keep their
                // current images.
                if (categories.get(0).getId() != 90) {
                    for(int i =0;i<categories.size(); i++)
                    {

                        int c_id = categories.get(i).getId();
                        if (c_id == 10)
                            have10 = 1;
                        else if (c_id == 12)
                            have12 = 1;
                        else if (c_id == 14)
                            have14 = 1;
                        else if (c_id == 16)
                            have16 = 1;
                    }
                    // Example: ids [10, 16, 3] set have10 and have16 to 1, so un10 and un16 show
                    // their "r" drawables and un12 and un14 their plain ones.
                    if(have10 == 1)
                    {
                        un10.setImageResource(R.drawable.un10r);
                    }
                    else {
                        un10.setImageResource(R.drawable.un10);
                    }
                    if(have12 == 1)
                    {
                        un12.setImageResource(R.drawable.un12r);
                    }
                    else {
                        un12.setImageResource(R.drawable.un12);
                    }
                    if(have14 == 1)
                    {
                        un14.setImageResource(R.drawable.un14r);
                    }
                    else {
                        un14.setImageResource(R.drawable.un14);
                    }
                    if(have16 == 1)
                    {
                        un16.setImageResource(R.drawable.un16r);
                    }
                    else {
                        un16.setImageResource(R.drawable.un16);
                    }
                }
                hidepDialog();
            }

            @Override
            public void onFailure(Call<DataModelGetCategory> call, Throwable t) {
                // On failure only the dialog is hidden; the icons keep whatever they showed
                // before.
                Log.v("getloginresponse", t +"   fdgdfr");

                hidepDialog();
            }
        });
    }
    /**
     * Sends the same request as getcategory but sets the icons from the "b" and "br" drawables,
     * then opens an activity for the tapped id. An id other than 10, 12, 14 or 16 only updates the
     * icons.
     */
    public void getcategory_p(final int category) {
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        showpDialog();
        sharedPreference = getContext().getSharedPreferences(loginPreferences, Context.MODE_PRIVATE);
        int     uid = sharedPreference.getInt("u_id",0);

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<DataModelGetCategory> call = apiInterface.getcate(uid);
        Log.v("awerty",  "  " + uid + "     " + "Team Basic Login");
        APIHelper.enqueueWithRetry(call, 5, new Callback<DataModelGetCategory>() {

            @Override
            public void onResponse(Call<DataModelGetCategory> call, Response<DataModelGetCategory> response) {
                // Once the screen is gone there is nothing to update or open; its dialog went with it.
                if (getActivity() == null)
                    return;
                DataModelGetCategory resource = response.body();
                if (resource == null) {
                    hidepDialog();
                    return;
                }
                categories = resource.getResult();
                int have10 = 0,have12 =0,have14 =0,have16 = 0;
                Log.v("trewq", categories.get(0).getId() + "  fdbzdfb");
                if (categories.get(0).getId() != 90) {
                    for(int i =0;i<categories.size(); i++)
                    {

                        int c_id = categories.get(i).getId();
                        if (c_id == 10)
                            have10 = 1;
                        else if (c_id == 12)
                            have12 = 1;
                        else if (c_id == 14)
                            have14 = 1;
                        else if (c_id == 16)
                            have16 = 1;
                    }
                    // Example: tapping un12 with ids [12, 14] gives un10b, un12br, un14br and
                    // un16b, then opens EditActivity with "cate" 12 because have12 is 1. With ids
                    // [14] alone, it would open TermsActivity instead.
                    if(have10 == 1)
                    {
                        un10.setImageResource(R.drawable.un10br);
                    }
                    else {
                        un10.setImageResource(R.drawable.un10b);
                    }
                    if(have12 == 1)
                    {
                        un12.setImageResource(R.drawable.un12br);
                    }
                    else {
                        un12.setImageResource(R.drawable.un12b);
                    }
                    if(have14 == 1)
                    {
                        un14.setImageResource(R.drawable.un14br);
                    }
                    else {
                        un14.setImageResource(R.drawable.un14b);
                    }
                    if(have16 == 1)
                    {
                        un16.setImageResource(R.drawable.un16br);
                    }
                    else {
                        un16.setImageResource(R.drawable.un16b);
                    }
                    // The tapped id goes into "cate" in both branches; only the target activity
                    // depends on whether the list contained that id.
                    if(category == 10)
                    {
                        if(have10 ==1)
                        {
                            Intent i = new Intent(getActivity(), EditActivity.class);
                            i.putExtra("cate", 10);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), TermsActivity.class);
                            i.putExtra("cate", 10);
                            startActivity(i);
                        }
                    } else if(category == 12)
                    {
                        if(have12 ==1)
                        {
                            Intent i = new Intent(getActivity(), EditActivity.class);
                            i.putExtra("cate", 12);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), TermsActivity.class);
                            i.putExtra("cate", 12);
                            startActivity(i);
                        }
                    }

                    else if(category == 14)
                    {
                        if(have14 ==1)
                        {
                            Intent i = new Intent(getActivity(), EditActivity.class);
                            i.putExtra("cate", 14);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), TermsActivity.class);
                            i.putExtra("cate", 14);
                            startActivity(i);
                        }
                    }

                    else if(category == 16)
                    {
                        if(have16 ==1)
                        {
                            Intent i = new Intent(getActivity(), EditActivity.class);
                            i.putExtra("cate", 16);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), TermsActivity.class);
                            i.putExtra("cate", 16);
                            startActivity(i);
                        }
                    }
                } else {


                    // When the first id is 90, the list is not scanned: the tapped icon gets its
                    // "b" drawable, the other three get their plain ones, and TermsActivity always
                    // opens.
                    if(category == 10)
                    {
                        un10.setImageResource(R.drawable.un10b);
                        un12.setImageResource(R.drawable.un12);
                        un14.setImageResource(R.drawable.un14);
                        un16.setImageResource(R.drawable.un16);
                        Intent i = new Intent(getActivity(), TermsActivity.class);
                        i.putExtra("cate", 10);
                        startActivity(i);
                    } else if(category == 12)
                    {
                        un10.setImageResource(R.drawable.un10);
                        un12.setImageResource(R.drawable.un12b);
                        un14.setImageResource(R.drawable.un14);
                        un16.setImageResource(R.drawable.un16);
                        Intent i = new Intent(getActivity(), TermsActivity.class);
                        i.putExtra("cate", 12);
                        startActivity(i);
                    }

                    else if(category == 14)
                    {
                        un10.setImageResource(R.drawable.un10);
                        un12.setImageResource(R.drawable.un12);
                        un14.setImageResource(R.drawable.un14b);
                        un16.setImageResource(R.drawable.un16);
                        Intent i = new Intent(getActivity(), TermsActivity.class);
                        i.putExtra("cate", 14);
                        startActivity(i);
                    }

                    else if(category == 16)
                    {
                        un10.setImageResource(R.drawable.un10);
                        un12.setImageResource(R.drawable.un12);
                        un14.setImageResource(R.drawable.un14);
                        un16.setImageResource(R.drawable.un16b);
                        Intent i = new Intent(getActivity(), TermsActivity.class);
                        i.putExtra("cate", 16);
                        startActivity(i);
                    }
                }
                // The dialog is dismissed from this same callback, after startActivity has been
                // requested.
                hidepDialog();
            }

            @Override
            public void onFailure(Call<DataModelGetCategory> call, Throwable t) {
                Log.v("getloginresponse", t +"   fdgdfr");

                hidepDialog();
            }
        });
    }

    /**
     * The isShowing checks mean a repeated show or hide does nothing more. Both methods act on the
     * dialog that pDialog holds at call time, so pDialog must be created first.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
