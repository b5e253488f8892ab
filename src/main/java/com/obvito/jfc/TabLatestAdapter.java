/*
 * Binds a list of BeanLatest items into a RecyclerView, inflating one row per item that shows an
 * image loaded by Glide and a name. The adapter keeps the caller's own list rather than a copy, so
 * clearAdapter empties that same list and then redraws.
 */
package com.obvito.jfc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class TabLatestAdapter extends RecyclerView.Adapter<TabLatestAdapter.MyViewHolder> {
    Context context;
    ArrayList<BeanLatest> latestitems;
    int itemOffsetY, itemWidth,itemHeight;

    public TabLatestAdapter(Context context, ArrayList<BeanLatest> latestitems ) {
        this.context=context;
        this.latestitems=latestitems;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.frag_latest_tab_adapter,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide loads the image asynchronously, applies BitmapTransform1, caches both the source
        // and the transformed result on disk, and cross-fades the image into the row's ImageView.
        BeanLatest latest = latestitems.get(position);
        Glide.with(context).load(latest.getLatest_img()).bitmapTransform(new BitmapTransform1(context)).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(holder.img);
        String name= latest.getLatest_name();
        Log.v("laned",name);
        holder.name.setText(name);
        String shownName= String.valueOf(holder.name.getText());
        Log.v("laned",shownName);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of throwing.
        return latestitems!=null ? latestitems.size(): 0;
    }

    public void clearAdapter() {
        latestitems.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's image and text views once per inflated row, so binding does not search
     * the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView name;
        public MyViewHolder(View itemView) {
            super(itemView);
            img= itemView.findViewById(R.id.imgv_frag_lat_tab_adaptr);
            name = itemView.findViewById(R.id.txtv_frag_lat_tab_adaptr);


        }



    }



}
