/*
 * Shows each outlet of a route as a row with its name, address and a range label whose text, icon,
 * colour and tap action come from the outlet's isInrange flag, coordinates and ordered and visited
 * flags. A tap can do one of four things: post coordinates for an outlet with no stored location,
 * record a visit and then open OrderActivity, open OrderActivity directly, or show a toast asking
 * the user to go near. Network work goes through POSTVisitOutlet, which reports back through a
 * VisitResponseReceiver. Every bind and every click reads route.outletSet, so the rows follow
 * whatever that list holds.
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

import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.Network.visit.POSTVisitOutlet;
import com.pelvania.app.matador_sales.Network.visit.VisitResponseReceiver;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.app.matador_sales.sr.activitis.OrderActivity;
import com.pelvania.app.matador_sales.sr.activitis.SrMainActivity;
import com.pelvania.matador_sales.R;

public class OutletAdapterSr extends RecyclerView.Adapter<OutletAdapterSr.OutletViewHolder> {
    Context context;
    Route route;

    public OutletAdapterSr(Context context, Route route) {
        this.context = context;
        this.route = route;
    }

    @Override
    public OutletAdapterSr.OutletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_sr, parent, false);
        return new OutletAdapterSr.OutletViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OutletAdapterSr.OutletViewHolder holder, int position) {
        // The outlet is looked up by the holder's current adapter position, not by the position
        // argument.
        final Outlet outlet = route.outletSet.get(holder.getAdapterPosition());

        // Shows nameBangla when it has any characters and falls back to name when it is empty; the
        // address below uses the same rule.
        if(!outlet.nameBangla.isEmpty()&&!outlet.nameBangla.contentEquals( ""))
        {
            holder.textView_name.setText(outlet.nameBangla);
        }else {
            holder.textView_name.setText(outlet.name);
        }
          if(!outlet.addressBangla.isEmpty()&&!outlet.addressBangla.contentEquals( ""))
        {
            holder.address.setText(outlet.addressBangla);
        }else {
            holder.address.setText(outlet.address);
        }

        // When isInrange is -1, the range label is not set here at all, so it keeps any text, icon
        // and listener from an earlier bind of this recycled holder.
        if (outlet.isInrange != -1) {
            // Both coordinates exactly 0.0 count as no stored location for the outlet, whatever
            // its range flag.
            if (outlet.geoLat == 0.0 && outlet.geoLong == 0.0) {
                holder.range.setText(R.string.set_location);
                holder.range.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.add_location), null);
                holder.range.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The outlet comes from the position at click time, but myLat and myLng
                        // come from the outlet captured at bind time.
                        getSetGeoLocation(route.outletSet.get(holder.getAdapterPosition()), outlet.myLat, outlet.myLng);
                    }
                });
            } else {
                // Only 1 counts as in range; any other value except -1, such as 0, takes the grey
                // branch.
                if (route.outletSet.get(holder.getAdapterPosition()).isInrange == 1) {
                    holder.range.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.circle_green), null);
                    holder.range.setTextColor(context.getResources().getColor(R.color.activeTextColorDark));
                    // Ordered is tested before visited, so an outlet that is both shows
                    // in_range_ordered. Both of these states open the order screen directly, and
                    // only an unvisited outlet goes through makeVisit first.
                    if (route.outletSet.get(holder.getAdapterPosition()).ordered) {
                        holder.range.setText(R.string.in_range_ordered);
                        holder.range.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                launchOrderActivity(route.outletSet.get(holder.getAdapterPosition()), route);
                            }
                        });
                    } else if (route.outletSet.get(holder.getAdapterPosition()).visited) {
                        holder.range.setText(R.string.in_range_visited);
                        holder.range.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                launchOrderActivity(route.outletSet.get(holder.getAdapterPosition()), route);
                            }
                        });
                    } else {
                        holder.range.setText(R.string.in_range);
                        holder.range.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                makeVisit(route.outletSet.get(holder.getAdapterPosition()), route);

                            }
                        });
                    }
                } else {
                    // Out of range, every tap only shows a toast, while the label text still tells
                    // ordered, visited and not-visited apart.
                    holder.range.setTextColor(context.getResources().getColor(R.color.inactiveTextColorGray));
                    holder.range.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.circle_gray), null);
                    holder.range.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(context,R.string.please_go_near_outlet, Toast.LENGTH_SHORT).show();
                        }
                    });
                    if (route.outletSet.get(holder.getAdapterPosition()).ordered) {
                        holder.range.setText(R.string.not_in_range_ordered);
                    } else if (route.outletSet.get(holder.getAdapterPosition()).visited) {
                        holder.range.setText(R.string.not_in_range_visited);
                    } else {
                        holder.range.setText(R.string.not_in_range);
                    }
                }
            }
        }

    }

    /**
     * Posts the outlet with the given coordinates. The success toast and the return to
     * SrMainActivity follow a successful response only.
     */
    public void getSetGeoLocation(final Outlet outlet, final Double lat, final Double lng) {

        // Returns early when there is no response, so the toast and the restart of SrMainActivity
        // happen only after a response arrives.
        VisitResponseReceiver visitResponseReceiver = new VisitResponseReceiver() {
            @Override
            public void onResponseReceived(boolean hasResponse) {
                if (!hasResponse) return;
                Toast.makeText(context, R.string.updated_outlet_successfully, Toast.LENGTH_SHORT).show();
                launchSrMainActivity();

            }
        };

        POSTVisitOutlet requestPostVisit = new POSTVisitOutlet(context, visitResponseReceiver);
        requestPostVisit.requestUpdate(outlet, lat, lng);
    }

    /**
     * Passes the outlet and the whole route under OrderActivity's extra keys, so both types must
     * be Parcelable or Serializable for these putExtra overloads. No FLAG_ACTIVITY_NEW_TASK is
     * set, so context has to be an Activity.
     */
    public void launchOrderActivity(final Outlet outlet, final Route route) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(OrderActivity.OUTLET, outlet);
        intent.putExtra(OrderActivity.ROUTE, route);
        context.startActivity(intent);
    }

    /**
     * Records a visit for the signed-in employee at this outlet, then opens the order screen once
     * the visit is recorded.
     */
    public void makeVisit(final Outlet outlet, final Route route) {
        VisitResponseReceiver visitResponseReceiver = new VisitResponseReceiver() {
            @Override
            public void onResponseReceived(boolean hasResponse) {
                if (hasResponse) launchOrderActivity(outlet, route);
            }
        };
        // The returned instance is not used; the call is made only before the static getEmployeeId
        // read.
        SharedPrefManager.getInstance(context);
        int empId = SharedPrefManager.getEmployeeId();
        POSTVisitOutlet requestPostVisit = new POSTVisitOutlet(context, visitResponseReceiver);
        // Sends the employee id and the outlet id; the order screen opens only from the callback,
        // after a response.
        requestPostVisit.requestVisit(empId, outlet.id);
    }

    public void launchSrMainActivity() {
        Intent intent = new Intent(context, SrMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The row count always matches outletSet's current size, so changes to the route's list must
     * be followed by a notify call before the next layout.
     */
    @Override
    public int getItemCount() {
        return route.outletSet.size();
    }

    /**
     * Holds the name, range and address TextViews found once in the shop_sr layout.
     */
    public static class OutletViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_name, range;
        private TextView address;

        public OutletViewHolder(View itemView) {
            super(itemView);
            textView_name = itemView.findViewById(R.id.shop_name);
            range = itemView.findViewById(R.id.range);
            address = itemView.findViewById(R.id.address);
        }

    }
}
