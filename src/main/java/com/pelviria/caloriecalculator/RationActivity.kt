/*
 * Shows a week of rations. It reads a daily calorie target and weight info from the intent and
 * splits the target into per-day values with CalorieCalculator.calculateWeeklyRations. Those
 * values feed a RecyclerView. Tapping a day opens RationListActivity with that day's calorie value
 * and full day name. The save button opens the main activity.
 */
package com.pelviria.caloriecalculator

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.pelviria.caloriecalculator.adapter.RationForAWeekAdapter
import com.pelviria.caloriecalculator.util.AppActions
import com.pelviria.caloriecalculator.util.CalorieCalculator

class RationActivity : BaseActivity() {

    private var calories: Int = 0
    private var weightInfo: Int = 0
    /**
     * Without the extras, this one-element array holding 0 is what the list is built from.
     */
    private var calorieValues: Array<Int> = listOf(0).toTypedArray()
    private lateinit var rationAdapter: RationForAWeekAdapter

    /**
     * The receiving screen reads these two extras under exactly these keys.
     */
    private fun openRationList(calories: Int, dayOfTheWeek : String) {
        val intent = Intent(this, RationListActivity::class.java)
        intent.putExtra("START_RATION_FOR_A_DAY_ACTIVITY_CALORIES_EXTRA", calories)
        intent.putExtra("START_RATION_FOR_A_DAY_ACTIVITY_DAY_OF_THE_WEEK_EXTRA", dayOfTheWeek)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ration)

        setSupportActionBar(findCachedView(R.id.toolbarRation) as Toolbar?)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // get calories data for a certain type of ration and diet/weight info
        if (intent.hasExtra("START_RATION_ACTIVITY_EXTRA") && intent.hasExtra("START_RATION_ACTIVITY_WEIGHT_INFO_EXTRA")) {
            calories = intent.getIntExtra("START_RATION_ACTIVITY_EXTRA", 0)
            weightInfo = intent.getIntExtra("START_RATION_ACTIVITY_WEIGHT_INFO_EXTRA", 0)

            // The returned array is what the adapter shows and what the click handler indexes by
            // position.
            calorieValues = CalorieCalculator.companion.calculateWeeklyRations(calories)

            val tvRationTypeResult = findCachedView(R.id.rationType) as TextView
            tvRationTypeResult.text = AppActions.actions.getDietInfo(this, weightInfo)

        }

        // setup RecyclerView here
        setupRationList(calorieValues)

        val btnSave = findCachedView(R.id.buttonSaveRation) as Button
        btnSave.setOnClickListener{
            AppActions.actions.openMainActivity(this@RationActivity)
        }
    }

    /**
     * The click lambda uses the tapped position both as an index into values and for the day name.
     * For position 2 it passes values[2] and getFullDayName(this, 2), so a position outside
     * values' bounds would throw.
     */
    private fun setupRationList(values : Array<Int>) {

        rationAdapter = RationForAWeekAdapter(this, values, {
            dayPosition : Int ->
            run{
                openRationList(values[dayPosition], CalorieCalculator.companion.getFullDayName(this, dayPosition))
            }
        } )

        (findCachedView(R.id.rvRationForAWeek) as RecyclerView).adapter = rationAdapter

        (findCachedView(R.id.rvRationForAWeek) as RecyclerView).layoutManager = LinearLayoutManager(this)
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Same lazy cache as elsewhere: found views are stored by id, and ids that are not found are
     * looked up again on every call.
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Back navigation. Toolbar `up` ability.
            android.R.id.home -> {
                // Finishing here, instead of navigating up to a parent, keeps the back stack as it
                // is and plays the reverse slide.
                finish()
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                return true
            }
            else ->
                return super.onOptionsItemSelected(item)
        }
    }
}
