/*
 * Describes a food product by id, category id and four nutrition values kept as strings, plus an
 * optional name. The six-argument constructor leaves the name unset, while the seven-argument one
 * delegates to it and then stores the name, so whether the name can be read later depends on which
 * constructor built the object. Only the name field is public and can be changed from outside.
 */
package com.pelviria.caloriecalculator.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Product implements Serializable {

    private int productId;

    private String proteins;

    private String fats;

    private String carbohydrates;

    private String calories;

    /**
     * Links the product to a Category by its id; nothing here checks that such a category exists.
     */
    private int categoryId;

    /**
     * Public and null until assigned, so code can set it directly after using the six-argument
     * constructor.
     */
    public String productName;

    public Product(int productId, String proteins, String fats,
                   String carbohydrates, String calories, int categoryId) {
        // Each nutrition string must be non-null or the constructor throws; their numeric content
        // is not checked here.
        Intrinsics.checkParameterIsNotNull(proteins, "b");
        Intrinsics.checkParameterIsNotNull(fats, "z");
        Intrinsics.checkParameterIsNotNull(carbohydrates, "v");
        Intrinsics.checkParameterIsNotNull(calories, "kcal");

        this.productId = productId;
        this.proteins = proteins;
        this.fats = fats;
        this.carbohydrates = carbohydrates;
        this.calories = calories;
        this.categoryId = categoryId;
    }

    public Product(int productId, String proteins,
                   String fats, String carbohydrates,
                   String calories, int categoryId, String productName) {
        this(productId, proteins, fats, carbohydrates, calories, categoryId);

        Intrinsics.checkParameterIsNotNull(proteins, "b");
        Intrinsics.checkParameterIsNotNull(fats, "z");
        Intrinsics.checkParameterIsNotNull(carbohydrates, "v");
        Intrinsics.checkParameterIsNotNull(calories, "kcal");
        Intrinsics.checkParameterIsNotNull(productName, "productName");

        this.productName= productName;
    }

    // Throws if the name was never set (only the seven-argument constructor sets it).
    public final String getProductName() {
        String temp = productName;
        if (temp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("productName");
        }
        return temp;
    }

    public final int getProductId() {
        return productId;
    }

    public final String getProteins() {
        return proteins;
    }

    public final String getFats() {
        return fats;
    }

    public final String getCarbohydrates() {
        return carbohydrates;
    }

    public final String getCalories() {
        return calories;
    }

    public final int getCategoryId() {
        return categoryId;
    }
}
