/*
 * Lists employees by name in a RecyclerView and gives each row two icons: one opens
 * TrackSrActivity and the other opens TsmHistoryActivity. Each activity is started from the stored
 * context with the chosen Employee attached under the extra key SELECTED_SR. Rows are bound from
 * the caller's list, and both click listeners are set again on every bind, so a recycled row acts
 * on the employee it currently shows.
 */
package com.pelvania.app.matador_sales.tsm.adapters.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.login.Employee;
import com.pelvania.app.matador_sales.tsm.activities.TrackSrActivity;
import com.pelvania.app.matador_sales.tsm.activities.TsmHistoryActivity;
import com.pelvania.matador_sales.R;

import java.util.ArrayList;

public class SRListAdapterTsm extends RecyclerView.Adapter<SRListAdapterTsm.SRviewHolder> {

    Context context;
    ArrayList<Employee> srArrayList;

    public SRListAdapterTsm(ArrayList<Employee> srArrayList,Context context) {
        this.srArrayList = srArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public SRviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.sr, parent, false);
        return new SRviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SRviewHolder holder, int position) {
        holder.textView_name.setText(srArrayList.get(position).name);
        // The listener keeps the position given at bind time and looks the employee up in
        // srArrayList only when tapped, so it gets whatever sits at that index at that moment.
        holder.track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchTrackActivity(srArrayList.get(position));
            }
        });
        holder.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSrOrderHistory(srArrayList.get(position));
            }
        });
    }

    /**
     * Both launch methods use the same extra key, SELECTED_SR, so each receiving activity reads
     * the employee under that one name.
     */
    public void launchSrOrderHistory(Employee selectedSr){
        Intent intent = new Intent(context,TsmHistoryActivity.class);
        intent.putExtra("SELECTED_SR", selectedSr);
        context.startActivity(intent);
    }

    public void launchTrackActivity(Employee selectedSr){
        Intent intent = new Intent(context,TrackSrActivity.class);
        intent.putExtra("SELECTED_SR", selectedSr);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return srArrayList.size();
    }

    public static class SRviewHolder extends RecyclerView.ViewHolder{
        TextView textView_name;
        /**
         * imageView is looked up here but never set in onBindViewHolder, so it shows whatever the
         * layout gives it.
         */
        ImageView imageView,track, history;
        public SRviewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sr_image);
            textView_name = itemView.findViewById(R.id.sr_name);
            track = itemView.findViewById(R.id.track);
            history = itemView.findViewById(R.id.history);
        }
    }
}
