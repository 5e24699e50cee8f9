/*
 * Shows one product's calories, proteins, fats and carbohydrates, taking the Product from the
 * launching intent and looking up its name and category in the app database by id. The bottom
 * navigation toggles the product's favorite flag through SettingsUtils, or opens the category
 * screen for a result. When that screen returns OK with a product, this activity starts a new copy
 * of itself with that product and then finishes. The options menu copies a formatted summary to
 * the clipboard, and the ad banner is shown or hidden on each resume depending on network
 * availability. onCreate must assign product, productName and productCategory before the
 * navigation listener or the menu handlers read them.
 */
package com.pelviria.caloriecalculator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelviria.caloriecalculator.model.Category
import com.pelviria.caloriecalculator.model.Product
import com.pelviria.caloriecalculator.util.AnalyticsEvents
import com.pelviria.caloriecalculator.util.AppActions
import com.pelviria.caloriecalculator.util.SettingsUtils

class DetailsActivity : BaseActivity() {

    /**
     * Both handled items return true so the navigation view accepts the selection; any other item
     * returns false.
     */
    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigationCategories -> {
                openCategoriesActivity(productCategory)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigationAddToFavorites -> {

                val bottomNavigationView = findCachedView(R.id.bottomNavigationDetails) as BottomNavigationView
                val menu = bottomNavigationView.menu
                val menuItem = menu.findItem(R.id.navigationAddToFavorites)

                // The favorite flag is stored and read under productName, not productId, so two
                // products with the same name share one flag.
                var toastResId: Int
                if (SettingsUtils.isFavorite(this@DetailsActivity, productName)) {

                    SettingsUtils.removeFavorite(this@DetailsActivity, productName)

                    toastResId = R.string.removed_from_favorites_messages
                    // The icon and title set here must match the ones onCreate sets for the
                    // starting state, or the button shows the wrong state after a restart.
                    menuItem.setIcon(R.drawable.ic_favorite_border)
                    menuItem.title = getString(R.string.bottom_nav_details_item_add_to_favorite)

                } else {

                    SettingsUtils.addFavorite(this@DetailsActivity, productName)

                    // Analytics is logged only when a favorite is added, not when one is removed.
                    AnalyticsEvents.companion.logFavoriteProduct(mFirebaseAnalytics, productName)

                    toastResId = R.string.added_to_favorites_message
                    menuItem.setIcon(R.drawable.ic_favorite)
                    menuItem.title = getString(R.string.in_list_of_favorites_text)

                }
                Toast.makeText(this@DetailsActivity, toastResId, Toast.LENGTH_SHORT).show()

                return@OnNavigationItemSelectedListener true
            }
            else -> return@OnNavigationItemSelectedListener false
        }
    }

    /**
     * These are assigned in onCreate; the listener and menu handlers can only fire after the
     * layout exists, which is after these assignments.
     */
    private lateinit var product: Product
    private lateinit var productCategory: Category
    private lateinit var productName: String

    /**
     * initialized at onCreate, lateinit variable
     */
    lateinit var mAdView: AdView

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Without the extra, the value from createDefaultProduct is shown, so the screen still opens
     * when started with no product. A non-Product value under the key makes the cast throw.
     */
    private fun loadProductFromIntent(): Product {
        if (intent.hasExtra("START_DETAILS_ACTIVITY_EXTRA")) {
            return intent.getSerializableExtra("START_DETAILS_ACTIVITY_EXTRA") as Product
        }
        return AppActions.actions.createDefaultProduct()
    }

    /**
     * Argument order must match the placeholders in copy_to_clipboard_message: name, calories,
     * proteins, fats, carbohydrates.
     */
    private fun buildCopyText(productName: String, product: Product) : String =
            getString(R.string.copy_to_clipboard_message, productName, product.calories,
                    product.proteins, product.fats, product.carbohydrates)

    /**
     * The request code 10001 passed here is the only one onActivityResult acts on.
     */
    private fun openCategoriesActivity(category: Category) {
        val intent = Intent(this, CategoriesActivity::class.java)
        intent.putExtra("START_CATEGORY_DETAILS_ACTIVITY_EXTRA", category)
        startActivityForResult(intent, 10001)
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
    }

    /**
     * Starts a new instance without finishing this one; onActivityResult calls finish right after
     * this, so the new copy takes the old one's place.
     */
    private fun restartWithProduct(product: Product) {
        val intent = Intent(this, DetailsActivity::class.java)
        intent.putExtra("START_DETAILS_ACTIVITY_EXTRA", product)

        startActivity(intent)

        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The reverse slide mirrors the slide used when screens are opened from here.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this@DetailsActivity)

        // The product must be loaded first because the name and category lookups below read its
        // productId and categoryId.
        product = loadProductFromIntent()
        System.out.println("product = " + product)

        // The name shown, copied and used as the favorite key comes from the database by
        // productId, not from the Product object.
        productName = CalorieCalcApplication.database.getProductName(product.productId)
        productCategory = CalorieCalcApplication.database.getCategory(product.categoryId)

        setSupportActionBar(findCachedView(R.id.toolbarDetails) as Toolbar?)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val bottomNavigationView = findCachedView(R.id.bottomNavigationDetails) as BottomNavigationView
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener)

        val tvProductName = findCachedView(R.id.tvProductName) as TextView
        tvProductName.text = productName
        val tvProductCalories = findCachedView(R.id.tvKcalValue) as TextView
        tvProductCalories.text = getString(R.string.kcalText, product.calories)

        val tvB = findCachedView(R.id.tvBValue) as TextView
        tvB.text = getString(R.string.gram_labeled_text, product.proteins)

        val tvZ = findCachedView(R.id.tvZValue) as TextView
        tvZ.text = getString(R.string.gram_labeled_text, product.fats)

        val tvV = findCachedView(R.id.tvVvalue) as TextView
        tvV.text = getString(R.string.gram_labeled_text, product.carbohydrates)

        (findCachedView(R.id.bottomNavigationDetails) as BottomNavigationView)
                .menu.findItem(R.id.navigationCategories)
                .title = productCategory.categoryName

        // Sets the favorite button's starting state; without this, a favorite product would show
        // the add-to-favorites icon and title.
        if (SettingsUtils.isFavorite(this, productName)) {
            val bottomNavigationViewToUpdate = findCachedView(R.id.bottomNavigationDetails) as BottomNavigationView
            val menu = bottomNavigationViewToUpdate.menu
            val menuItem = menu.findItem(R.id.navigationAddToFavorites)
            menuItem.title = getString(R.string.in_list_of_favorites_text)
            menuItem.setIcon(R.drawable.ic_favorite)
        }

        // mAdView must be assigned here because onResume, which runs after onCreate, reads it.
        mAdView = findViewById(R.id.adViewLargeBottom)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The map is created on first use, and only views that are found are stored. So a missing id
     * calls findViewById again on every lookup. A found id, such as tvKcalValue, is looked up once
     * and then served from the map.
     */
    override fun findCachedView(id: Int): View? {
        return viewCache?.get(id) ?: run {
            if (viewCache == null){
                viewCache = hashMapOf<Int, View>()
            }
            findViewById<View>(id)?.also{
                viewCache!!.put(id, it)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.details_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            // After copying, control leaves the when and reaches the final super call, so this
            // branch returns whatever the base class returns.
            R.id.item_copy -> {

                AppActions.actions.copyToClipboard(this, buildCopyText(productName, product))

                Toast.makeText(this@DetailsActivity, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
            }
            // Back navigation. Toolbar `up` ability.
            android.R.id.home -> {
                finish()
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                return true
            }
            else ->
                return super.onOptionsItemSelected(item)
        }
        // R.id.item_copy
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called after onCreate(Bundle)
     */
    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the banner follows connectivity when the user comes back to
        // this screen.
        mAdView.visibility = if (AppActions.actions.isNetworkAvailable(this)) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and canceled results are ignored. With a null intent or no extra,
        // casting null to the non-null Product throws.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            val intentResultProduct: Product = data?.getSerializableExtra("RETURN_RESULT_CATEGORY_DETAILS_ACTIVITY_EXTRA") as Product

            // Restart details activity
            restartWithProduct(intentResultProduct)

            // Finish this
            finish()
        }
    }
}
