/*
 * Lists the given day strings as rows, one per entry of days, and colours each row from the
 * character at the same index of the available string. A row whose character is '0' is clickable
 * and flips between two background colours on each tap. It reports the day to the
 * DataChangeListener on every tap, turning on or off, so the listener must track the selection
 * itself. The available string needs at least as many characters as days has entries.
 */
package com.pelvania.app.matador_sales.tsm.adapters.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.app.matador_sales.sr.activitis.interfaces.DataChangeListener;
import com.pelvania.matador_sales.R;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayHolder> {

    Context context;
    String[] days;
    String available; //0 or 1 string, 0:available, 1:not
    DataChangeListener listener;

    public DayAdapter(Context context, String[] days, DataChangeListener listener, String available) {
        this.context = context;
        this.days = days;
        this.listener = listener;
        this.available = available;
    }


    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.day, parent, false);
        return new DayHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DayHolder holder, final int position) {
        holder.day.setText(days[position]);

        // A one-element array lets the anonymous click listener change it. It is created on each
        // bind, so a rebound row starts with the flag cleared.
        final boolean[] toggle = {false};

        // Any character other than '0' gets the red background and no click listener. A recycled
        // row is set both ways, so it keeps nothing of the day it showed before.
        if (available.toCharArray()[holder.getAdapterPosition()] == '0') {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.defaultDarkBg));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first tap sets the highlight colour and the flag, and the second
                    // restores defaultDarkBg and clears it. For example, three taps leave the row
                    // highlighted and call onDataChanged three times with the same day.
                    if (toggle[0] == false) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.backgroundTheme1_end));
                        toggle[0] = true;
                        listener.onDataChanged(days[position]);
                    } else {
                        view.setBackgroundColor(context.getResources().getColor(R.color.defaultDarkBg));
                        toggle[0] = false;
                        listener.onDataChanged(days[position]);
                    }
                }
            });
        }
        else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.tomatoRed));
            holder.itemView.setOnClickListener(null);
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows days alone, which is why available must be at least as long.
        return days.length;
    }

    public static class DayHolder extends RecyclerView.ViewHolder {
        TextView day;

        public DayHolder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.day);
        }
    }
}
