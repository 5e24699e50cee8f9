/*
 * Shows favorite product names in a RecyclerView, one inflated row per string, and reports taps to
 * a FavoritesClickListener. Each holder handles clicks for both the name text and the remove icon,
 * and tells them apart by view id. Tapping the name passes that row's string to
 * onFavoriteSelected. Tapping the remove icon first deletes the name through SettingsUtils, then
 * calls onFavoriteRemoved with no argument. The caller's list is kept by reference and read at
 * bind and click time.
 */
package com.pelviria.caloriecalculator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelviria.caloriecalculator.AppResources;
import com.pelviria.caloriecalculator.R;
import com.pelviria.caloriecalculator.util.SettingsUtils;

import java.util.ArrayList;

public final class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder> {
    private final Context context;
    private final String tag;
    private final ArrayList<String> favoritesList;
    private final FavoritesClickListener clickListener;

    public FavoritesAdapter(Context context, ArrayList<String> favoritesList, FavoritesClickListener clickListener) {
        super();
        this.context = context;
        this.favoritesList = favoritesList;
        this.clickListener = clickListener;
        this.tag = "FavoritesAdapter";
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.favorites_row_item, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        String favoriteItem = favoritesList.get(position);
        holder.bind(favoriteItem);
    }

    @Override
    public int getItemCount() {
        return favoritesList.size();
    }

    public final Context getContext() {
        return context;
    }

    public final ArrayList<String> getFavoritesList() {
        return favoritesList;
    }

    public final FavoritesClickListener getClickListener() {
        return clickListener;
    }

    public final class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            // These listeners are set once per holder, not on each bind. Each click looks up the
            // holder's current position, so a recycled holder reports the row it shows now.
            itemView.findViewById(AppResources.ViewIds.tvFavoriteProductName).setOnClickListener(this);
            itemView.findViewById(AppResources.ViewIds.ivFavoritesRemove).setOnClickListener(this);
        }

        public final void bind(String favoriteItem) {
            TextView productNameView = (TextView) itemView.findViewById(AppResources.ViewIds.tvFavoriteProductName);
            productNameView.setText(favoriteItem);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int adapterPosition = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while the holder's row is unknown, such as
            // after a removal that is not yet laid out. Such clicks are dropped rather than
            // indexing the list with -1.
            if(adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            switch (id) {
                case R.id.tvFavoriteProductName:
                    clickListener.onFavoriteSelected(favoritesList.get(adapterPosition));
                    break;
                case R.id.ivFavoritesRemove:
                    // The name is removed from settings before the listener is told, so a listener
                    // that reloads favorites gets a list without it.
                    SettingsUtils.Companion.removeFavorite(context, favoritesList.get(adapterPosition));
                    clickListener.onFavoriteRemoved();
                    break;
            }
        }
    }

    public interface FavoritesClickListener {
        void onFavoriteSelected(String selectedProductTitle);
        void onFavoriteRemoved();
    }
}
