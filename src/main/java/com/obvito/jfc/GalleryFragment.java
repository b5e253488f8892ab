/*
 * Shows a list of gallery entries that it fetches as a JSON array from one of two fixed addresses.
 * The "hid" argument chooses the address. loadGallery requests it on the OkHttp client inside
 * ApiClient's Retrofit. The reply text is read on the network thread, then posted to the main
 * thread, where showGallery rebuilds latestitems and tells the adapter. A swipe refresh clears the
 * adapter and runs the same load again.
 */
package com.obvito.jfc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * The adapter is given this same list, so clearing and refilling it in place, then calling
     * notifyDataSetChanged, updates what the list shows.
     */
    ArrayList<BeanLatest> latestitems = new ArrayList<>();
    private ProgressDialog pDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    TabLatestAdapter tabLatestAdapter;
    private String url = "http://gallery.example/site%20admin/takeid.php";
    private String url1="http://gallery.example/site%20admin/takebridal.php";
    private int tab_id;
    private String jsonRespe="js";
    private JSONArray jitembycategarray = null;
    private String urljson;
    int fra_id;
    int page=1;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        recyclerView = view.findViewById(R.id.tab_recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.latesttabfragwipeRefreshLayout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        tabLatestAdapter = new TabLatestAdapter(getActivity(), latestitems);
        recyclerView.setAdapter(tabLatestAdapter);
        // The arguments Bundle must be set before the view is created. A Bundle without "hid"
        // gives 0, which selects the first address. HomeActivity passes 0.
        fra_id=getArguments().getInt("hid");
        if(fra_id==0){
            urljson=url;
        }
        else{
            urljson=url1;
        }
        Log.v("jhgf",urljson);
        Log.v("sdfg","rtyu");
        Log.v("sdfgtyu",String.valueOf(new BeanLatest().getId()));
        // Taps on items are detected, but the click handler does nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }));

        // Sets the three colors the refresh spinner cycles through.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.indigo), getResources().getColor(R.color.colorblue));
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        try {
                            // Any exception from clearing the adapter is ignored, so the reload
                            // always starts.
                            tabLatestAdapter.clearAdapter();
                        } catch (Exception e) {

                        }
                        loadGallery();
                    }
                }
        );
        // Posting to the view queues the call so the spinner is turned on once the layout is
        // attached, not during inflation.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // Loads the first time the view is created. Later loads come only from a swipe refresh.
        loadGallery();
        return view;
    }

    /**
     * Loads urljson and shows its items; the answer is handled on the main thread, and a failure
     * only stops the spinner.
     */
    private void loadGallery() {
        // The OkHttp client that ApiClient's Retrofit already holds.
        ApiClient.getApiClient().callFactory().newCall(new Request.Builder().url(urljson).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors are only logged. The list keeps whatever it showed before.
                Log.v("jhgf", e + "");
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the network thread, because string() consumes the
                // stream. Only the resulting text is passed across to the main thread.
                final String body = response.body().string();
                // Posting through the view runs showGallery on the main thread, which is where the
                // adapter may be changed.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showGallery(body);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds latestitems from a JSON array of objects that each have "id", "image" and "name".
     * For example, [{"id":3,"image":"a.jpg","name":"x"}] gives one BeanLatest(3, "a.jpg", "x"). If
     * parsing fails partway, the entries read before the error are kept.
     */
    private void showGallery(String body) {
        latestitems.clear();
        try {
            jitembycategarray = new JSONArray(body);
            for (int i = 0; i < jitembycategarray.length(); i++) {
                JSONObject item = jitembycategarray.getJSONObject(i);
                latestitems.add(new BeanLatest(item.getInt("id"), item.getString("image"), item.getString("name")));
            }
        } catch (JSONException e) {
            Log.v("jhgf", e + "");
        }
        // Runs whether or not parsing succeeded, so the list always matches latestitems and the
        // spinner always stops.
        tabLatestAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }


}
