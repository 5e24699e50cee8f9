/*
 * Estimates daily calorie needs from body measurements and a lifestyle choice, then derives
 * weight-loss targets and a seven-day distribution. calculateDailyCalories parses the three number
 * strings, picks one of two BMR formulas by sex, and multiplies the result by the ActivityLevel
 * coefficient matched from a string resource array. Its result feeds fastLossCalories,
 * lossCalories and calculateWeeklyRations, and two further helpers look up localized day names by
 * index. All access goes through the static companion instance, and every calorie result is
 * truncated to int.
 */
package com.pelviria.caloriecalculator.util;

import android.content.Context;

import com.pelviria.caloriecalculator.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CalorieCalculator {
    public static final CalorieCalculatorCompanion companion = new CalorieCalculatorCompanion(null);

    public static final class CalorieCalculatorCompanion {

        /**
         * Per-day multipliers applied to the daily calories; they add up to 7.0, so the week
         * averages out to the daily figure.
         */
        public enum WeekDay
        {
            MONDAY(1.0),
            TUESDAY(0.9),
            WEDNESDAY(0.85),
            THURSDAY(1.1),
            FRIDAY(1.0),
            SATURDAY(1.3),
            SUNDAY(0.85);

            private double coefficient;

            WeekDay(double coefficient) {
                this.coefficient = coefficient;
            }

            public final double getCoefficient() {
                return this.coefficient;
            }
        }

        /**
         * Activity multipliers applied to the BMR, in the same order as the first five entries of
         * the lifestyle resource array.
         */
        public enum ActivityLevel
        {
            SITTING_MOSTLY(1.2),
            LOW(1.375),
            MEDIUM(1.55),
            HIGH(1.735),
            SPORTSMAN(1.9);

            private double coefficient;

            ActivityLevel(double coefficient) {
                this.coefficient = coefficient;
            }

            public final double getCoefficient() {
                return this.coefficient;
            }
        }

        private CalorieCalculatorCompanion() {
        }

        // Used only to create the shared static instance.
        public CalorieCalculatorCompanion(DefaultConstructorMarker marker) {
            this();
        }

        // 10 * weight + 6.25 * height - 5 * age - 161
        private final double bmrMinusOffset(int weight, int height, int age) {
            return (double)(10 * weight) + 6.25 * (double)height - (double)(5 * age) - 161.0;
        }

        // Maps the selected lifestyle entry to its activity multiplier; unknown entries count as sitting mostly.
        private final double activityCoefficient(Context context, String lifeStyle) {
            ActivityLevel activityLevel;
            // Position decides the level: a lifestyle equal to entry 2 maps to MEDIUM, so a BMR of
            // 1451.5 becomes 2249.825. An array with fewer than five entries throws
            // ArrayIndexOutOfBoundsException if no earlier entry matches.
            String[] lifeStyles = context.getResources().getStringArray(R.array.lifestyle_array);

            if (Intrinsics.areEqual(lifeStyle, lifeStyles[0])) {
                activityLevel = ActivityLevel.SITTING_MOSTLY;
            } else if (Intrinsics.areEqual(lifeStyle, lifeStyles[1])) {
                activityLevel = ActivityLevel.LOW;
            } else if (Intrinsics.areEqual(lifeStyle, lifeStyles[2])) {
                activityLevel = ActivityLevel.MEDIUM;
            } else if (Intrinsics.areEqual(lifeStyle, lifeStyles[3])) {
                activityLevel = ActivityLevel.HIGH;
            } else if (Intrinsics.areEqual(lifeStyle, lifeStyles[4])) {
                activityLevel = ActivityLevel.SPORTSMAN;
            } else {
                activityLevel = ActivityLevel.SITTING_MOSTLY;
            }
            return activityLevel.getCoefficient();
        }

        // 10 * weight + 6.25 * height - 5 * age + 5
        private final double bmrPlusOffset(int weight, int height, int age) {
            return (double)(10 * weight) + 6.25 * (double)height - (double)(5 * age) + 5.0;
        }

        /**
         * Needs plain integer strings: parseInt throws NumberFormatException for text like "70.5"
         * or "abc". No range is checked, so zero or negative values go straight into the formula.
         */
        public final int calculateDailyCalories(Context context, String selectedLifeStyle, String selectedSex, String ageString, String heightString, String weightString) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(selectedLifeStyle, "selectedLifeStyle");
            Intrinsics.checkParameterIsNotNull(selectedSex, "selectedSex");
            Intrinsics.checkParameterIsNotNull(ageString, "ageString");
            Intrinsics.checkParameterIsNotNull(heightString, "heightString");
            Intrinsics.checkParameterIsNotNull(weightString, "weightString");

            int weight = Integer.parseInt(weightString);
            int height = Integer.parseInt(heightString);
            int age = Integer.parseInt(ageString);
            double bmr;

            // Only an exact match with the woman label uses the -161 formula; every other value
            // gets +5. For example, weight 70, height 170, age 30 gives 1451.5 or 1617.5.
            if (Intrinsics.areEqual(selectedSex, context.getString(R.string.sex_label_woman))) {
                bmr = bmrMinusOffset(weight, height, age);
            } else {
                bmr = bmrPlusOffset(weight, height, age);
            }
            // Truncates toward zero after applying the multiplier: 1451.5 * 1.55 = 2249.825 gives
            // 2249.
            return (int)(bmr * activityCoefficient(context, selectedLifeStyle));
        }

        /**
         * Sixty percent of the daily figure, truncated: 2249 gives 1349.
         */
        public final int fastLossCalories(int dailyCalories) {
            return (int)((double)dailyCalories * 0.6);
        }

        /**
         * Eighty percent, truncated: 2249 gives 1799.
         */
        public final int lossCalories(int dailyCalories) {
            return (int)((double)dailyCalories * 0.8);
        }

        /**
         * Returns entry dayOfWeek of the short-name array with no offset, so the index must fall
         * within that array or ArrayIndexOutOfBoundsException is thrown.
         */
        public final String getShortDayName(Context context, int dayOfWeek) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String[] week = context.getResources().getStringArray(R.array.days_of_the_week);
            String day = week[dayOfWeek];
            Intrinsics.checkExpressionValueIsNotNull(day, "week[dayIndex]");
            return day;
        }

        /**
         * Same direct index lookup as getShortDayName, against the full-name array.
         */
        public final String getFullDayName(Context context, int dayOfWeek) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String[] week = context.getResources().getStringArray(R.array.days_of_the_week_full);
            String day = week[dayOfWeek];
            Intrinsics.checkExpressionValueIsNotNull(day, "week[dayIndex]");
            return day;
        }

        /**
         * Returns Monday through Sunday in order, each being the daily figure times its WeekDay
         * coefficient, truncated: 2000 gives 2000, 1800, 1700, 2200, 2000, 2600, 1700.
         */
        public final Integer[] calculateWeeklyRations(int dailyCalories) {
            int monday = (int)((double)dailyCalories * WeekDay.MONDAY.getCoefficient());
            int tuesday = (int)((double)dailyCalories * WeekDay.TUESDAY.getCoefficient());
            int wednesday = (int)((double)dailyCalories * WeekDay.WEDNESDAY.getCoefficient());
            int thursday = (int)((double)dailyCalories * WeekDay.THURSDAY.getCoefficient());
            int friday = (int)((double)dailyCalories * WeekDay.FRIDAY.getCoefficient());
            int saturday = (int)((double)dailyCalories * WeekDay.SATURDAY.getCoefficient());
            int sunday = (int)((double)dailyCalories * WeekDay.SUNDAY.getCoefficient());
            return new Integer[]{monday, tuesday, wednesday, thursday, friday, saturday, sunday};
        }

    }
}
