/*
 * Shows the products of one category, read from the database by category id, in a list that the
 * search view filters. Tapping a product returns it to the caller as an OK result and finishes the
 * screen, while the toolbar's back arrow finishes with result code 10001 and no extras. The
 * category falls back to id 23 when the start extra is absent or null. onCreate must create the
 * query listener before setupSearchView and the adapter before any query arrives, since the
 * listener reads categoriesAdapter.
 */
package com.pelviria.caloriecalculator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pelviria.caloriecalculator.adapter.ProductAdapter
import com.pelviria.caloriecalculator.model.Category
import com.pelviria.caloriecalculator.model.Product
import com.pelviria.caloriecalculator.util.AppActions
import kotlinx.android.synthetic.main.activity_category_products.*

class CategoriesActivity : BaseActivity(), ProductAdapter.OnProductClickListener {
    // Assigned and loaded in onCreate, then shown or hidden in onResume, which runs after it.
    lateinit var mAdView: AdView
    private lateinit var productCategory: Category
    private lateinit var categoriesAdapter: ProductAdapter
    private lateinit var updatedProducts: List<Product>
    private lateinit var productSearchQueryTextListener: ProductSearchQueryListener

    // Each call builds a new adapter, and search filtering then works on the list passed here.
    private fun setupProductList(products: List<Product>) {
        categoriesAdapter = ProductAdapter(this@CategoriesActivity, products, this@CategoriesActivity)
        rvProducts.adapter = categoriesAdapter
        rvProducts.layoutManager = LinearLayoutManager(this@CategoriesActivity)
    }

    // The caller reads the product under this extra key together with RESULT_OK.
    private fun returnSelectedProduct(product: Product) {
        val resultIntent = Intent(this@CategoriesActivity, DetailsActivity::class.java)
        resultIntent.putExtra("RETURN_RESULT_CATEGORY_DETAILS_ACTIVITY_EXTRA", product)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    private fun setupSearchView() {
        searchView.setOnQueryTextListener(productSearchQueryTextListener)
        searchView.setOnSearchClickListener {
            toolbarCategoryProducts.navigationIcon = null
            findViewById<TextView>(R.id.tvToolbarTitle).visibility = View.GONE
        }
        // Returning false lets the SearchView carry out its own collapse after the icon and title
        // are restored.
        searchView.setOnCloseListener {
            toolbarCategoryProducts.setNavigationIcon(R.drawable.ic_arrow_back_white)
            findViewById<TextView>(R.id.tvToolbarTitle).visibility = View.VISIBLE
            false
        }
        // search_src_text is the id of the SearchView's own text field, which is looked up here to
        // recolour the text and the hint.
        val searchEditText = searchView.findViewById<View>(R.id.search_src_text) as EditText
        searchEditText.setTextColor(ContextCompat.getColor(this@CategoriesActivity, R.color.colorWhite))
        searchEditText.setHintTextColor(ContextCompat.getColor(this@CategoriesActivity, R.color.colorWhite))
    }

    private fun onNoResults() {
    }

    private fun onResultsFound() {
    }

    // Result code 10001 with no extras lets the caller tell a plain return apart from a chosen
    // product.
    private fun returnToDetails() {
        val resultIntent = Intent(this@CategoriesActivity, DetailsActivity::class.java)
        setResult(10001, resultIntent)
        finish()
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onProductClick(product: Product) {
        returnSelectedProduct(product)
    }

    override fun onBackPressed() {
        // While isIconified is false, back only iconifies the search view, and the screen stays open.
        if (!searchView.isIconified) {
            searchView.isIconified = true
            return
        }
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_products)
        productSearchQueryTextListener = ProductSearchQueryListener()
        productCategory = Category(23, "Салат")
        if (intent.hasExtra("START_CATEGORY_DETAILS_ACTIVITY_EXTRA"))
            // A Serializable of another type under this key fails the cast with
            // ClassCastException.
            intent.getSerializableExtra("START_CATEGORY_DETAILS_ACTIVITY_EXTRA")?.let {
                productCategory = it as Category
            }
        setSupportActionBar(toolbarCategoryProducts)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        tvToolbarTitle.text = getString(R.string.toolbar_categories_title, productCategory.categoryName)
        toolbarCategoryProducts.setNavigationIcon(R.drawable.ic_arrow_back_white)
        toolbarCategoryProducts.setNavigationOnClickListener {
            returnToDetails()
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
        setupSearchView()
        val repository = CalorieCalcApplication.database
        updatedProducts = repository.getProductsByCategory(productCategory.categoryId)
        setupProductList(updatedProducts)
        mAdView = findViewById(R.id.adViewCategoryProductsBottom)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so the banner follows the current ad setting when the
        // user comes back to the screen.
        mAdView.visibility =  if (AppActions.actions.shouldShowAds(this@CategoriesActivity))
                                    View.VISIBLE
                            else
                                    View.GONE
    }

    private inner class ProductSearchQueryListener: SearchView.OnQueryTextListener {
        private fun handleResultCount(resultCount: Int) {
            if (resultCount > 0) {
                this@CategoriesActivity.onResultsFound()
            } else {
                this@CategoriesActivity.onNoResults()
            }
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            // The count is read before filtering; the filtered count is handled once filtering ends.
            val currentResultCount = categoriesAdapter.itemCount
            this.handleResultCount(currentResultCount)
            // The filter reports its result count to this listener once filtering is done, on the
            // main thread.
            categoriesAdapter.filter.filter(query) { this.handleResultCount(it) }
            // Returning false leaves the submit to the SearchView's default handling.
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            val currentResultCount = categoriesAdapter.itemCount
            this.handleResultCount(currentResultCount)
            categoriesAdapter.filter.filter(newText) { this.handleResultCount(it) }
            // Returning true marks the change as handled here, so the SearchView does not show
            // suggestions.
            return true
        }
    }
}
