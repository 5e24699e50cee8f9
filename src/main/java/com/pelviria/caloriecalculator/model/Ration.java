/*
 * Serializable daily-ration record of an id, a ration description and an integer calorie count,
 * compared and hashed on all three fields.
 */
package com.pelviria.caloriecalculator.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Ration implements Serializable {

    private int rationId;

    private String rationForADay;

    private int calories;

    public Ration(int rationId, String rationForADay, int calories) {
        Intrinsics.checkParameterIsNotNull(rationForADay, "rationForADay");
        this.rationId = rationId;
        this.rationForADay = rationForADay;
        this.calories = calories;
    }

    public final String getRationForADay() {
        return this.rationForADay;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Returns true only when the other object is a Ration whose id, text and calories all
        // match; any single difference gives false.
        return !(!(other instanceof Ration) || this.rationId != ((Ration)other).rationId ||
                !Intrinsics.areEqual(this.rationForADay, ((Ration)other).rationForADay) ||
                this.calories != ((Ration)other).calories);
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31: id 1, text hash 10 and calories 2000 give (1 *
        // 31 + 10) * 31 + 2000 = 3271.
        return (rationId * 31 + (rationForADay != null ? rationForADay.hashCode() : 0)) * 31
                + calories;
    }

    @Override
    public String toString() {
        return "Ration(id=" + rationId + ", rationForADay='" + rationForADay + "', calories="
                + calories + ")";
    }
}
