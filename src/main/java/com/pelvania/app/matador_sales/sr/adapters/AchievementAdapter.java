/*
 * Binds a list of per-category achievement records to rows. Each row shows the category name, the
 * target amount and the ordered amount. The adapter keeps the caller's list by reference.
 * getItemCount reads the list's size, and each bind reads the entry at the holder's adapter
 * position.
 */
package com.pelvania.app.matador_sales.sr.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.achievement.PerCategoryAchievement;
import com.pelvania.matador_sales.R;

import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.AchievementViewHolder>{
    Context context;
    List<PerCategoryAchievement> perCategoryAchievementList;
    public AchievementAdapter(Context context, List<PerCategoryAchievement> perCategoryAchievementList){
        this.context = context;
        this.perCategoryAchievementList = perCategoryAchievementList;
    }
    @Override
    public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View achievementView = LayoutInflater.from(context)
                .inflate(R.layout.list_item_achievement_details, parent, false);
        return new AchievementViewHolder(achievementView);
    }

    @Override
    public void onBindViewHolder(final AchievementViewHolder holder, int position) {
        // Both amounts go through the two_decimal_tk format string with " : " in front. The
        // category name is set as it is. The entry is looked up by getAdapterPosition rather than
        // by the position argument.
        holder.targetSale.setText(" : "+String.format(context.getString(R.string.two_decimal_tk),
                perCategoryAchievementList.get(holder.getAdapterPosition()).targetAmount));
        holder.totalSale.setText(" : "+String.format(context.getString(R.string.two_decimal_tk),
                perCategoryAchievementList.get(holder.getAdapterPosition()).orderedAmount));
        holder.categoryName.setText((perCategoryAchievementList.get(holder.getAdapterPosition()).productCategory));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, so the caller's changes to
        // that list show up here.
        return perCategoryAchievementList.size();
    }

    /**
     * Holds the three text views of one inflated row, found once so that binding does not search
     * the view tree again. The target text is R.id.target, the ordered amount is R.id.sales and
     * the category is R.id.category.
     */
    public static class AchievementViewHolder extends RecyclerView.ViewHolder {
        TextView totalSale;
        TextView targetSale;
        TextView categoryName;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            totalSale = itemView.findViewById(R.id.sales);
            targetSale = itemView.findViewById(R.id.target);
            categoryName = itemView.findViewById(R.id.category);
        }
    }
}
