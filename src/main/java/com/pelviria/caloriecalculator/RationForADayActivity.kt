/*
 * Shows one day's meal plan. onCreate reads a calorie count, a day name and a serialized Ration
 * from the launching intent and turns the calories into a compliance result through AppActions. It
 * then fills the header labels and a RecyclerView with meals parsed from the ration text. The
 * banner ad is requested once in onCreate, and onResume, which the lifecycle runs after onCreate,
 * re-decides its visibility each time the screen comes back. The back button and the toolbar's up
 * button both close the screen with the same slide animation.
 */
package com.pelviria.caloriecalculator

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pelviria.caloriecalculator.adapter.RationAdapter
import com.pelviria.caloriecalculator.model.Meal
import com.pelviria.caloriecalculator.model.Ration
import com.pelviria.caloriecalculator.util.AppActions

class RationForADayActivity : BaseActivity() {

    private lateinit var rationAdapter: RationAdapter
    lateinit var adView: AdView
    /**
     * These three values come only from the calculateRation triple. additionalCalories stays 0
     * unless the result is not compliant, and 0 keeps its label hidden.
     */
    private var isCompliant: Boolean = false
    private var additionalCalories = 0
    private var recommendedCalories = 0
    private var calories: Int    = 0
    private var dayOfWeek: String = ""
    /**
     * This default stays in place when any of the three extras is missing, and its text is still
     * handed to loadRations.
     */
    private var ration: Ration = Ration(0, "", 0)
    /**
     * Assigned only inside the extras branch of onCreate, so it is read nowhere else.
     */
    private lateinit var tripleRation: Triple<Boolean, Int, Int>

    private fun loadRations(context: Context, rationText: String): List<Meal> {
        return AppActions.actions.loadMeals(context, rationText)
    }

    /**
     * Each call builds a new adapter over the given meals and attaches it, with a vertical
     * LinearLayoutManager, to the same RecyclerView.
     */
    private fun showRations(meals: List<Meal>) {
        rationAdapter = RationAdapter(this, meals)
        findViewById<RecyclerView>(AppResources.ViewIds.rvRationForADay).adapter = rationAdapter
        findViewById<RecyclerView>(AppResources.ViewIds.rvRationForADay).layoutManager = LinearLayoutManager(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Replaces the default exit animation. It is called after the finish triggered by super so
        // that it applies to this transition.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ration_for_aday)

        setSupportActionBar(findViewById<Toolbar>(AppResources.ViewIds.toolbarRationForADay))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // All three extras must be present. If any is missing, none of the fields is overwritten.
        if (intent.hasExtra("START_RATION_FOR_A_DAY_ACTIVITY_CALORIES_EXTRA")
            && intent.hasExtra("START_RATION_FOR_A_DAY_ACTIVITY_DAY_OF_THE_WEEK_EXTRA")
            && intent.hasExtra("START_RATION_FOR_A_DAY_ACTIVITY_RATION_EXTRA")
        ) {
            this.calories    = intent.getIntExtra("START_RATION_FOR_A_DAY_ACTIVITY_CALORIES_EXTRA", 0)
            this.dayOfWeek   = intent.getStringExtra("START_RATION_FOR_A_DAY_ACTIVITY_DAY_OF_THE_WEEK_EXTRA")
            this.ration      = intent.getSerializableExtra("START_RATION_FOR_A_DAY_ACTIVITY_RATION_EXTRA") as Ration

            // The first value is the compliance flag, the second the recommended calories and the
            // third the extra calories. For example, a result of (false, 2000, 300) sets
            // additionalCalories to 300, which the label below then shows.
            this.tripleRation = AppActions.actions.calculateRation(this.calories)
            this.isCompliant = this.tripleRation.first
            this.recommendedCalories = tripleRation.second
            if (!this.isCompliant) this.additionalCalories = this.tripleRation.third
        }

        findViewById<TextView>(AppResources.ViewIds.rationInfoLabel).text = getString(R.string.your_daily_ration, dayOfWeek)
        // Visibility is only ever set to VISIBLE here, so for a zero value the layout's own
        // setting applies.
        if (this.additionalCalories != 0) {
            findViewById<TextView>(AppResources.ViewIds.rationAdditionalCaloriesLabel).apply {
                text = getString(R.string.ration_additional_calories, additionalCalories)
                visibility = View.VISIBLE
            }
        }
        // The meals are parsed by AppActions from the ration's text.
        showRations(loadRations(this, ration.rationForADay))

        // Loads the ad banner.
        adView = findViewById(R.id.adViewRationForADayBottom)
        adView.loadAd(AdRequest.Builder().build())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The inner return exits the function directly; otherwise the if expression's else value
        // is returned.
        return if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            return true
        } else
            super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a change in the ad setting applies when the user returns to
        // the screen.
        adView.visibility = if (AppActions.actions.shouldShowAds(this))
            View.VISIBLE
        else
            View.GONE
    }
}
