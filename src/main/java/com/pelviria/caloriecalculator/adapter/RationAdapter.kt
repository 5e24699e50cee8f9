/*
 * Shows each Meal as a row with its name and its ingredient text reformatted to one ingredient per
 * line. The meal list is fixed at construction, and each bind reads the meal at the given
 * position.
 */
package com.pelviria.caloriecalculator.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelviria.caloriecalculator.AppResources
import com.pelviria.caloriecalculator.R
import com.pelviria.caloriecalculator.model.Meal

class RationAdapter(

    private val context: Context,

    val rations: List<Meal>

) : RecyclerView.Adapter<RationAdapter.RationViewHolder>() {

    override fun getItemCount(): Int = rations.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.day_ration_item, parent, false)
        return RationViewHolder(view)
    }

    override fun onBindViewHolder(holder: RationViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class RationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Splits on commas, trims each piece, and rejoins the pieces with a comma and a line
         * break, except after the last one. For example, "egg, milk ,bread" becomes
         * "egg,\nmilk,\nbread". Text without commas comes back only trimmed.
         */
        private fun formatIngredients(ingredients: String): String {

            val str = StringBuilder()
            val igs = ingredients.split(",")

            igs.forEachIndexed { index, ingredient ->
                str.append(ingredient.trim())
                if (index != igs.size - 1) str.append(",\n")
            }
            return str.toString()
        }

        fun bind(position: Int) {

            itemView.findViewById<TextView>(AppResources.ViewIds.rationName).text = rations[position].mealName
            itemView.findViewById<TextView>(AppResources.ViewIds.rationValue).text = formatIngredients(rations[position].mealRation)
        }
    }
}
