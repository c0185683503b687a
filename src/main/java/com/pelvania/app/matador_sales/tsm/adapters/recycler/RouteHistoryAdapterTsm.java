/*
 * Lists past route days for one employee, each row showing the route name and a date formatted by
 * RouteScheduleUtil. Tapping a row opens TsmRouteHistoyActivity with that day's
 * RouteResponsePerDay and the adapter's Employee. They go under the keys the activity defines, and
 * the activity reads them back in getIntents. All rows share the one Employee given to the
 * constructor.
 */
package com.pelvania.app.matador_sales.tsm.adapters.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.login.Employee;
import com.pelvania.app.matador_sales.Network.route.RouteResponsePerDay;
import com.pelvania.app.matador_sales.common.util.RouteScheduleUtil;
import com.pelvania.app.matador_sales.tsm.activities.TsmRouteHistoyActivity;
import com.pelvania.matador_sales.R;

import java.util.List;

public class RouteHistoryAdapterTsm extends RecyclerView .Adapter<RouteHistoryAdapterTsm.HistoryViewHolder> {

    Context context;
    List<RouteResponsePerDay> routeList;
    Employee sr;

    public RouteHistoryAdapterTsm(Context context, List<RouteResponsePerDay> routeList, Employee sr) {
        this.context = context;
        this.routeList = routeList;
        this.sr = sr;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.route_tsm_history, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        holder.name.setText(routeList.get(position).routeName);
        // A new RouteScheduleUtil is made on each bind, and its formatDateTo12hrs turns the day's
        // date into the text shown.
        RouteScheduleUtil routeScheduleUtil = new RouteScheduleUtil();
        String formattedDate = routeScheduleUtil.formatDateTo12hrs(routeList.get(position).date);
        holder.date.setText(formattedDate);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so the tap opens the entry that was at
                // that index when the row was bound.
                launchSrRouteHistory(routeList.get(position));
            }
        });
    }

    public void launchSrRouteHistory(RouteResponsePerDay routeResponsePerDay) {
        Intent intent = new Intent(context, TsmRouteHistoyActivity.class);
        intent.putExtra(TsmRouteHistoyActivity.ROUTE_RESPONSE_PER_DAY, routeResponsePerDay);
        // The activity's own constants are used as keys so they always match what getIntents reads
        // back.
        intent.putExtra(TsmRouteHistoyActivity.SR, sr);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return routeList.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView name;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.route_name);
            date = itemView.findViewById(R.id.schedule);
        }
    }
}
