/*
 * Lists products by name, filters them by a typed query and reports taps back to a listener. The
 * full list is kept in allProducts and the shown list in products. The Filter from getFilter
 * searches allProducts, and publishResults swaps in the result and redraws every row. Each view
 * holder listens on its card and looks the product up by its current position in the shown list,
 * so a tap after filtering yields the filtered item.
 */
package com.pelviria.caloriecalculator.adapter

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.pelviria.caloriecalculator.AppResources
import com.pelviria.caloriecalculator.R
import com.pelviria.caloriecalculator.model.Product

class ProductAdapter(

    private val context: Context, products: List<Product>,
    val clickListener: OnProductClickListener

) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>(), Filterable {

    interface OnProductClickListener {
        fun onProductClick(product: Product)
    }

    var products: List<Product> = products
    /**
     * Holds the list given at construction and is never reassigned. Every search therefore starts
     * from the full set, and an empty query restores it.
     */
    private var allProducts: List<Product> = this.products

    override fun getItemCount(): Int = products.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.product_row_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun getFilter(): Filter {
        return object : Filter() {

            /**
             * Both sides are lowercased, so the case-sensitive contains still matches regardless
             * of case. For example, "App" becomes "app" and matches "Apple pie".
             */
            private fun matches(input: String, product: Product): Boolean {

                val productName = product.productName.toLowerCase()

                return productName.contains(input, ignoreCase = false)
            }

            private fun filterProducts(input: String): List<Product> {
                // Returns a new list in the original order; it is empty when nothing matches.
                return allProducts.filterTo(ArrayList()) { matches(input, it) }
            }

            /**
             * Under Filter's contract this runs on a worker thread, and publishResults later runs
             * on the main thread.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {

                val productList: List<Product> =
                    if (constraint.isEmpty()) allProducts
                    else filterProducts(constraint.toString().toLowerCase())

                return FilterResults().apply { values = productList; count = productList.size }
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // values holds the list set in performFiltering, either allProducts itself or a
                // filtered copy.
                products = results.values as List<Product>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Declared inner so that it reads the adapter's current products and clickListener.
     */
    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            // The listener is attached once per holder, not on every bind, and the same holder
            // object serves every item it shows.
            itemView.findViewById<CardView>(AppResources.ViewIds.productCardView)
                .setOnClickListener(this)
        }

        fun bind(product: Product) {
            itemView.findViewById<TextView>(AppResources.ViewIds.tvProduct).apply {
                text = product.productName
            }
        }

        override fun onClick(v: View) {

            // Only clicks on the card itself are acted on.
            when (v.id) {
                R.id.productCardView -> {
                    val index = adapterPosition
                    // The position is NO_POSITION when the holder is not bound to an item, for
                    // example during a data change; the check avoids indexing with it.
                    if (index != RecyclerView.NO_POSITION) {
                        clickListener.onProductClick(products[index])
                    }
                }
            }
        }
    }
}
