/*
 * Lists days of route activity, one row per PerDayOrderResponse, showing the day's date and its
 * total sales. Tapping a row opens SrRouteHistoryActivity for that day. The route name given to
 * the constructor is the same for every row. On a tap it is passed on together with the tapped
 * day's date text and the whole day response, each as a serializable extra under the activity's
 * key constants.
 */
package com.pelvania.app.matador_sales.sr.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.outlet.filtered.PerDayOrderResponse;
import com.pelvania.app.matador_sales.sr.activitis.SrRouteHistoryActivity;
import com.pelvania.matador_sales.R;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    private Context context;
    private String routeName;
    private List<PerDayOrderResponse> perDayOrderResponseList;

    public DateAdapter(Context context, String routeName, List<PerDayOrderResponse> perDayOrderResponseList){
        this.context = context;
        this.perDayOrderResponseList = perDayOrderResponseList;
        this.routeName = routeName;
    }
    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.date, parent, false);
        return new DateAdapter.DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DateViewHolder holder, int position) {
        // The date is split on spaces, and only the first piece is shown and passed on: a value
        // such as "x y" gives "x". A date with no space is used whole. An empty date gives one
        // empty piece, so date[0] still exists.
        final String[] date = perDayOrderResponseList.get(holder.getAdapterPosition()).date.split(" ");
        holder.dateText.setText(date[0]);
        // The day total goes through the two_decimal_tk format string, followed by a literal "
        // TK".
        holder.totalAmount.setText(String.format(context.getResources().getString(R.string.two_decimal_tk), perDayOrderResponseList.get(holder.getAdapterPosition()).totalSalesInDay)+" TK");

        // The listener keeps the date array from this bind. It looks up the day response at click
        // time through getAdapterPosition.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSrRouteHistoryActivity(routeName, date[0], perDayOrderResponseList.get(holder.getAdapterPosition()));
            }
        });
    }


    @Override
    public int getItemCount() {
        return perDayOrderResponseList.size();
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        int id;
        TextView dateText;
        TextView totalAmount;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date);
            totalAmount = itemView.findViewById(R.id.total_amount);
        }
    }

    /**
     * The extras go into a Bundle attached with putExtras. SrRouteHistoryActivity reads them back
     * with getSerializableExtra under the same keys. SR_NAME is not set here, and the activity
     * reads the name from SharedPrefManager.
     */
    private void launchSrRouteHistoryActivity(String routeName, String date, PerDayOrderResponse perDayOrderResponse){
        Intent intent = new Intent(context, SrRouteHistoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SrRouteHistoryActivity.ROUTE_NAME, routeName);
        bundle.putSerializable(SrRouteHistoryActivity.DATE, date);
        bundle.putSerializable(SrRouteHistoryActivity.OUTLET_LIST, perDayOrderResponse);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
