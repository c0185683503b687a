/*
 * Binds a list of routes into rows showing the route name, a progress bar of percent achieved,
 * sales against target, and a schedule label. Only a row whose route has a schedule and is flagged
 * for today gets a working click. That click opens the outlet screen at once when the route is
 * already started. Otherwise it first posts a route start to the server and opens the screen on
 * success. Rows scheduled for another day show a toast on click, and rows with no schedule lose
 * any click listener.
 */
package com.pelvania.app.matador_sales.sr.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.route.POSTRouteStarted;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.Network.route.RouteResponseReceiver;
import com.pelvania.app.matador_sales.common.util.LoggerUtil;
import com.pelvania.app.matador_sales.common.util.RouteScheduleUtil;
import com.pelvania.app.matador_sales.sr.activitis.OutletActivity;
import com.pelvania.matador_sales.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Adapter class for showing user routes for SR
 */
public class RouteAdapterSr extends RecyclerView.Adapter<RouteAdapterSr.RouteViewHolder> {
    /**
     * Held by reference, so getItemCount and every bind read whatever the caller currently keeps
     * in this list.
     */
    List<Route> routeList;
    /**
     * Used to inflate rows, load resources, show toasts and start the outlet activity, so it must
     * be able to start activities.
     */
    Context context;

    public RouteAdapterSr(List<Route> routeList, Context context) {
        this.routeList = routeList;
        this.context = context;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.route_sr, parent, false);
        return new RouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RouteViewHolder holder, int position) {
        // This reads by the holder's adapter position while the schedule checks below use the
        // position argument; during a normal bind both point at the same item.
        final Route route = routeList.get(holder.getAdapterPosition());
        LoggerUtil.debug("MATADOR", Double.toString(route.percentage));
        LoggerUtil.debug("MATADOR", Double.toString(route.totalSales));
        LoggerUtil.debug("MATADOR", Double.toString(route.targetSales));
        LoggerUtil.debug("MATADOR", new Gson().toJson(route, Route.class));
        holder.textView_name.setText(route.name);
        // The cast truncates, so 87.9 percent shows as 87 on the bar.
        holder.achievement.setProgress((int) route.percentage);
        // Both amounts go through the same two-decimal format resource and are joined with a
        // slash, giving sales over target.
        holder.target.setText(String.format(context.getString(R.string.two_decimal_tk), route.totalSales) + "/"
                + String.format(context.getString(R.string.two_decimal_tk), route.targetSales));
        // Check whether the route has a schedule
        if (routeList.get(position).routeSchedule != null && routeList.get(position).routeSchedule.dayDate != null) {
            holder.schedule.setText(new RouteScheduleUtil().getDayOrDateString(routeList.get(position).routeSchedule.dayDate));
            // If the route is for today then let user click on it
            if (routeList.get(position).today) {
                holder.schedule.setTextColor(context.getResources().getColor(R.color.activeTextColorDark));
                holder.schedule.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.circle_green), null);
                // The listener looks the route up again at click time through getAdapterPosition
                // instead of keeping this bind's route, so it reads the list item the row shows
                // when tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (routeList.get(holder.getAdapterPosition()).started)
                            launchOutletActivity(routeList.get(holder.getAdapterPosition()));
                        else callStart(routeList.get(holder.getAdapterPosition()));
                    }
                });
            } else {
                holder.schedule.setTextColor(context.getResources().getColor(R.color.inactiveTextColorGray));
                holder.schedule.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.circle_gray), null);
                // Replacing the listener matters because a recycled holder may still carry the
                // listener set for an earlier today row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, R.string.not_active_for_today, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // Handle if route schedule is not available
        else {
            holder.schedule.setTextColor(context.getResources().getColor(R.color.inactiveTextColorGray));
            holder.schedule.setText(context.getResources().getString(R.string.not_scheduled));
            holder.schedule.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.circle_gray), null);
            // Without clearing, a holder recycled from a today row would still open or start that
            // route when tapped.
            holder.itemView.setOnClickListener(null);
        }
    }

    // Call to tell the server that the route is being started
    // Launches the outlet activity once the server has responded
    private void callStart(final Route route) {
        // The outlet activity opens only once the server has started the route.
        RouteResponseReceiver routeResponseReceiver = new RouteResponseReceiver() {
            @Override
            public void onRouteResponseReceived(boolean success, JSONObject json) {
                if (success) launchOutletActivity(route);
            }
        };
        // This callback does nothing when success is false, so the row simply stays where it is.
        POSTRouteStarted postRouteStarted = new POSTRouteStarted(context, routeResponseReceiver);
        postRouteStarted.requestStartRoute(route);
    }

    // Opens the outlet activity for the given route
    public void launchOutletActivity(Route route) {
        Intent intent = new Intent(context, OutletActivity.class);
        // The whole Route travels as an intent extra, so putExtra only accepts it because Route is
        // serializable or parcelable.
        intent.putExtra(OutletActivity.ROUTE, route);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return routeList.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class RouteViewHolder extends RecyclerView.ViewHolder {


        private TextView textView_name;
        private TextView schedule;
        private NumberProgressBar achievement;
        private TextView target;

        public RouteViewHolder(View itemView) {
            super(itemView);
            textView_name = itemView.findViewById(R.id.route_name);
            schedule = itemView.findViewById(R.id.schedule);
            achievement = itemView.findViewById(R.id.achievement);
            target = itemView.findViewById(R.id.target);
        }
    }
}
