/*
 * Fills a RecyclerView with one row per Route, showing the route's name and a schedule text built
 * from its routeSchedule.dayDate. The adapter keeps the caller's list and reads it on every bind,
 * so the item count and the row contents follow whatever that list holds when the view asks.
 */
package com.pelvania.app.matador_sales.tsm.adapters.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.common.util.RouteScheduleUtil;
import com.pelvania.matador_sales.R;

import java.util.List;

public class RouteScheduleAdapterTsm extends RecyclerView.Adapter<RouteScheduleAdapterTsm.ScheduleViewHolder> {

    Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so after changing it the caller must
     * notify the adapter before the rows show the change.
     */
    List<Route> routeList;

    public RouteScheduleAdapterTsm(List<Route> routeList, Context context) {
        this.routeList = routeList;
        this.context = context;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.route_tsm_schedule, parent, false);
        return new ScheduleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {
        holder.name.setText(routeList.get(position).name);

        RouteScheduleUtil scheduleUtil = new RouteScheduleUtil();
        // The schedule text is whatever RouteScheduleUtil.getDayOrDateString returns for this
        // route's dayDate, and a new util object is made on each bind.
        holder.sch.setText(scheduleUtil.getDayOrDateString(routeList.get(position).routeSchedule.dayDate));
    }

    @Override
    public int getItemCount() {
        return routeList.size();
    }

    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView sch;

        public ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            sch = itemView.findViewById(R.id.sch);
        }
    }
}
