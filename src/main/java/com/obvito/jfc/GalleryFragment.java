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

import java.util.ArrayList;

import org.json.JSONArray;

public class GalleryFragment extends Fragment {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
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
        recyclerView = (RecyclerView) view.findViewById(R.id.tab_recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.latesttabfragwipeRefreshLayout);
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
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }));

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.indigo), getResources().getColor(R.color.colorblue));
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        try {
                            tabLatestAdapter.clearAdapter();
                        } catch (Exception e) {

                        }
                    }
                }
        );
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        return view;
    }


}
