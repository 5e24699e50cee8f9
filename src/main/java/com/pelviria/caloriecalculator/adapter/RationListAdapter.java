/*
 * Shows rations as cards, each labeled with its 1-based number and the same calorie figure, and
 * reports a card tap as the row's 0-based position through a Kotlin function. The Ration objects
 * are only counted, and their contents are never read here. The single calories value given at
 * construction appears on every row. As in the weekly adapter, each bind attaches a fresh
 * RationClickListener that carries that position.
 */
package com.pelviria.caloriecalculator.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;

import com.pelviria.caloriecalculator.AppResources;
import com.pelviria.caloriecalculator.R;
import com.pelviria.caloriecalculator.model.Ration;

import java.util.ArrayList;

public final class RationListAdapter extends RecyclerView.Adapter<RationListAdapter.RationViewHolder> {
    private final Context context;
    private final ArrayList<Ration> rations;
    /**
     * Shared by all rows rather than held per ration, so every card shows the same number.
     */
    private final int calories;
    private final kotlin.jvm.functions.Function1<? super Integer, Unit> clickListener;

    public RationListAdapter(Context context, ArrayList<Ration> rations, int calories, kotlin.jvm.functions.Function1<? super Integer, Unit> clickListener) {
        super();
        this.context = context;
        this.rations = rations;
        this.calories = calories;
        this.clickListener = clickListener;
    }

    @Override
    public RationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ration_list_item, parent, false);
        return new RationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RationViewHolder holder, int position) {
        holder.bind(position, this.clickListener);
    }

    @Override
    public int getItemCount() {
        return rations.size();
    }

    public final int getCalories() {
        return calories;
    }

    public final class RationViewHolder extends RecyclerView.ViewHolder {

        public RationViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(int position, kotlin.jvm.functions.Function1<? super Integer, Unit> clickListener) {
            // AppCompatResources resolves the drawable, including vector drawables, on older API
            // levels where the framework lookup cannot.
            Drawable topDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_restaurant);
            TextView rationNameView = (TextView) itemView.findViewById(AppResources.ViewIds.rationNameLabel);
            // The icon goes in the top slot, above the text, sized to its intrinsic bounds.
            rationNameView.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            rationNameView.setText(context.getString(
                    R.string.ration_list_item_name_label,
                    position + 1
            ));
            TextView rationCaloriesView = (TextView) itemView.findViewById(AppResources.ViewIds.rationCaloriesLabel);
            rationCaloriesView.setText(context.getString(
                    R.string.ration_list_item_calories_label,
                    calories
            ));
            ((CardView) itemView.findViewById(AppResources.ViewIds.rationItemCardWrapper)).setOnClickListener(
                    new RationClickListener(clickListener, position)
            );
        }
    }
}
