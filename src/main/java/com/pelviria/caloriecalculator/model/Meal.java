/*
 * Immutable value pairing a meal name with its ration text; equality, hashing and toString are all
 * derived from those two strings.
 */
package com.pelviria.caloriecalculator.model;

import kotlin.jvm.internal.Intrinsics;

public final class Meal {

    private final String mealName;

    private final String mealRation;

    public Meal(String mealName, String mealRation) {
        Intrinsics.checkParameterIsNotNull(mealName, "mealName");
        Intrinsics.checkParameterIsNotNull(mealRation, "mealRation");
        this.mealName = mealName;
        this.mealRation = mealRation;
    }

    public final String getMealName() {
        return this.mealName;
    }

    public final String getMealRation() {
        return this.mealRation;
    }

    @Override
    public boolean equals(Object other) {
        // Two meals are equal when both strings match; a Meal never equals an object of another
        // type.
        return this == other ||
                ((other instanceof Meal) &&
                        Intrinsics.areEqual(this.mealName, ((Meal) other).mealName) &&
                        Intrinsics.areEqual(this.mealRation, ((Meal) other).mealRation));
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme so equal meals hash alike: a name hash of 2 and a ration
        // hash of 3 give 2 * 31 + 3 = 65.
        String str = this.mealName;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.mealRation;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Meal(mealName=" + this.mealName + ", mealRation=" + this.mealRation + ")";
    }
}
