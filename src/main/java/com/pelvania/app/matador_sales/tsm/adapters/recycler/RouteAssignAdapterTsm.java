/*
 * Lists routes with the route name, the assigned employee's name, a sales-against-target line and
 * a progress bar, and gives each row an assign button. Tapping assign starts AssignSrActivity with
 * that row's Route under the "ROUTE" extra. putExtra accepts the Route object, so Route is
 * Serializable or Parcelable.
 */
package com.pelvania.app.matador_sales.tsm.adapters.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.tsm.activities.AssignSrActivity;
import com.pelvania.matador_sales.R;

import java.util.List;

public class RouteAssignAdapterTsm extends RecyclerView.Adapter<RouteAssignAdapterTsm.RouteViewHolderTsm> {

    List<Route> routeList;
    Context context;

    public RouteAssignAdapterTsm(List<Route> routeList, Context context) {
        this.routeList = routeList;
        this.context = context;
    }

    @Override
    public RouteViewHolderTsm onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.route_tsm_assign, parent, false);
        return new RouteViewHolderTsm(itemView);
    }

    @Override
    public void onBindViewHolder(RouteViewHolderTsm holder, int position) {
        // Each route needs a non-null sr, because its name is read for every row.
        final Route route = routeList.get(holder.getAdapterPosition());
        holder.routeName.setText(route.name);
        holder.srName.setText(route.sr.name);
        // Both sales figures go through the same two_decimal_tk format, joined by "/" after the
        // target label and " : ".
        String targetText = context.getString(R.string.target) + " : "
                + String.format(context.getString(R.string.two_decimal_tk), route.totalSales)
                + "/" + String.format(context.getString(R.string.two_decimal_tk), route.targetSales);
        holder.target.setText(targetText);
        // The cast drops the fraction, so a percentage of 67.9 sets the bar to 67.
        holder.progressBar.setProgress((int) route.percentage);
        holder.assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // route is final and captured on each bind, so the button starts the activity for
                // the route bound to this row at that time.
                launchAssignSrActivity(route);
            }
        });
    }

    public void launchAssignSrActivity (Route route) {
        Intent intent = new Intent(context, AssignSrActivity.class);
        intent.putExtra("ROUTE", route);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return routeList.size();
    }

    public static class RouteViewHolderTsm extends RecyclerView.ViewHolder{
        TextView routeName;
        TextView assign;
        TextView srName;
        TextView target;
        NumberProgressBar progressBar;
        public RouteViewHolderTsm(View itemView) {
            super(itemView);
            routeName = itemView.findViewById(R.id.route_name);
            assign = itemView.findViewById(R.id.assign);
            srName = itemView.findViewById(R.id.sr_name);
            target = itemView.findViewById(R.id.target_text);
            progressBar = itemView.findViewById(R.id.target);
        }
    }
}
