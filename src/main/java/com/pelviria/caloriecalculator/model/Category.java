/*
 * Holds a serializable category record: an integer id paired with a non-null name, read through
 * getters and printed by toString.
 */
package com.pelviria.caloriecalculator.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Category implements Serializable {

    private int categoryId;

    private String categoryName;

    /**
     * A null name throws before any field is set; the id is not range-checked.
     */
    public Category(int categoryId, String categoryName) {
        Intrinsics.checkParameterIsNotNull(categoryName, "categoryName");
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public final int getCategoryId() {
        return this.categoryId;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    @Override
    public String toString() {
        return "Category(categoryId=" + this.categoryId + ", categoryName=" + this.categoryName + ")";
    }
}
