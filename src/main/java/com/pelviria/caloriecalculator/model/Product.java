package com.pelviria.caloriecalculator.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Nutrition values are kept as the strings given, not parsed. There is no equals or hashCode, so
 * instances compare by identity.
 */
public final class Product implements Serializable {

    private int productId;

    private String productGroup;

    private String proteins;

    private String fats;

    private String calories;

    private int servingSize;

    /**
     * The six-argument constructor leaves this null. Read it through getProductName, which throws
     * while it is unset.
     */
    public String productName;

    public Product(int productId, String productGroup, String proteins,
                   String fats, String calories, int servingSize) {
        // A null argument throws an exception that names the label given here, such as "b" or
        // "kcal", not the parameter name.
        Intrinsics.checkParameterIsNotNull(productGroup, "b");
        Intrinsics.checkParameterIsNotNull(proteins, "z");
        Intrinsics.checkParameterIsNotNull(fats, "v");
        Intrinsics.checkParameterIsNotNull(calories, "kcal");

        this.productId = productId;
        this.productGroup = productGroup;
        this.proteins = proteins;
        this.fats = fats;
        this.calories = calories;
        this.servingSize = servingSize;
    }

    public Product(int productId, String productGroup,
                   String proteins, String fats,
                   String calories, int servingSize, String productName) {
        // Delegating sets every field except productName, which is assigned below.
        this(productId, productGroup, proteins, fats, calories, servingSize);

        Intrinsics.checkParameterIsNotNull(productGroup, "b");
        Intrinsics.checkParameterIsNotNull(proteins, "z");
        Intrinsics.checkParameterIsNotNull(fats, "v");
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

    public final String getProductGroup() {
        return productGroup;
    }

    public final String getProteins() {
        return proteins;
    }

    public final String getFats() {
        return fats;
    }

    public final String getCalories() {
        return calories;
    }

    public final int getServingSize() {
        return servingSize;
    }
}
