/*
 * Lists one calorie figure per day in a RecyclerView and reports a card tap as that day's index
 * through a Kotlin function. Binding builds a small HTML string with the number in bold orange,
 * followed by a localized label, and shows the day name from CalorieCalculator next to it. Each
 * bind attaches a new DayClickListener, which replaces the one left from the holder's earlier row.
 */
package com.pelviria.caloriecalculator.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;

import com.pelviria.caloriecalculator.AppResources;
import com.pelviria.caloriecalculator.R;
import com.pelviria.caloriecalculator.util.CalorieCalculator;

/**
 * One card per array entry. The row position is also the day index passed to getShortDayName.
 */
public final class RationForAWeekAdapter extends RecyclerView.Adapter<RationForAWeekAdapter.DayViewHolder> {
    private final Context context;
    /**
     * The array length sets the row count. Each entry is unboxed with intValue at bind, so a null
     * entry throws there.
     */
    private final Integer[] rationsForWeek;
    private final kotlin.jvm.functions.Function1<? super Integer, Unit> clickListener;

    public RationForAWeekAdapter(Context context, Integer[] rationForAWeekData, kotlin.jvm.functions.Function1<? super Integer, Unit> clickListener) {
        super();
        this.context = context;
        this.rationsForWeek = rationForAWeekData;
        this.clickListener = clickListener;
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ration_for_a_week_item, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        // The same function is handed to every row. Only the position captured in its
        // DayClickListener differs.
        holder.bind(position, this.clickListener);
    }

    @Override
    public int getItemCount() {
        return rationsForWeek.length;
    }

    public final Integer[] getRationForAWeekData() {
        return rationsForWeek;
    }

    public final class DayViewHolder extends RecyclerView.ViewHolder {

        public DayViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(int position, kotlin.jvm.functions.Function1<? super Integer, Unit> clickListener) {
            TextView rationForADayView = (TextView) itemView.findViewById(AppResources.ViewIds.rationForADay);
            StringBuilder builder = new StringBuilder();
            builder.append("<font color=\"#ff9028\"><strong>");
            // For an entry of 2000 the text becomes the tags around 2000, then a space, then the
            // localized label.
            builder.append(rationsForWeek[position].intValue());
            builder.append("</strong></font> ");
            builder.append(context.getString(R.string.ration_for_a_day_text));
            String htmlString = builder.toString();
            // Html.fromHtml turns the font and strong tags into styled spans. The label is
            // appended without escaping, so any markup in the string resource is read as HTML too.
            rationForADayView.setText(Html.fromHtml(htmlString));
            TextView dayOfTheWeekView = (TextView) itemView.findViewById(AppResources.ViewIds.dayOfTheWeek);
            dayOfTheWeekView.setText(CalorieCalculator.companion.getShortDayName(context, position));
            ((CardView) itemView.findViewById(AppResources.ViewIds.dayRowCardView)).setOnClickListener(
                    new DayClickListener(clickListener, position)
            );
        }
    }
}
