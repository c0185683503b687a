/*
 * Shows one achievement's per-category list in a bottom sheet, switching to a no-result view when
 * that list is empty. The achievement comes from the constructor, or from the arguments bundle
 * when the system recreates the fragment through the empty constructor. onCreateView restores it
 * in that case and then fills the list.
 */
package com.pelvania.app.matador_sales.sr.fragments;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvania.app.matador_sales.Network.achievement.Achievement;
import com.pelvania.app.matador_sales.sr.adapters.AchievementAdapter;
import com.pelvania.matador_sales.R;

/**
 * Bottom sheet showing the per category achievement details
 */
public class AchievementDetailsBottomSheet extends BottomSheetDialogFragment {

    RecyclerView recyclerView;
    LinearLayout noResult;
    Achievement achievement;

    /**
     * Used by the system when it recreates the fragment; the achievement then comes only from the
     * arguments.
     */
    public AchievementDetailsBottomSheet(){

    }

    public AchievementDetailsBottomSheet(Achievement achievement){
        this.achievement = achievement;
        // Kept in the arguments too, so that a fragment that the system rebuilds gets it back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("achievement", achievement);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create the view of the fragment.
        View view = getActivity().getLayoutInflater().inflate(R.layout.achievement_details_bottom_sheet, null);
        recyclerView = view.findViewById(R.id.achievement_details_recycler);
        noResult = view.findViewById(R.id.no_result);
        // The field is null here only for a fragment built through the empty constructor, so the
        // arguments bundle is read just in that case.
        if (achievement == null) achievement = (Achievement) getArguments().getSerializable("achievement");

        showAchievementDetails();

        return view;
    }

    private void showAchievementDetails() {
        // perCategoryAchievementList must not be null; only whether it is empty decides between
        // the list and the no-result view.
        if (!achievement.perCategoryAchievementList.isEmpty()) {
            noResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new AchievementAdapter(getContext(), achievement.perCategoryAchievementList));
            LinearLayoutManager productListLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(productListLayoutManager);
            final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                    productListLayoutManager.getOrientation());
            // One divider is added per call, and this runs once for each onCreateView.
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        else {
            recyclerView.setVisibility(View.GONE);
            noResult.setVisibility(View.VISIBLE);
        }
    }
}
