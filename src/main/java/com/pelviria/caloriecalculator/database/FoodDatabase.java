/*
 * Reads a bundled SQLite food database of categories, products, product names and daily rations.
 * Text columns are chosen per call from the current app locale, using the Russian columns for RUS
 * and the Ukrainian ones otherwise. The constructor creates and then opens the database. Each
 * public method pairs a build* helper, which produces SQL, with a query* helper, which runs it on
 * the shared database handle, maps rows into model objects and closes the cursor. A null handle, a
 * failed raw query or no matching row yields a default result (empty list, empty string or a
 * zero-id object) rather than an exception.
 */
package com.pelviria.caloriecalculator.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import kotlin.Pair;

import com.pelviria.caloriecalculator.CalorieCalcApplication;
import com.pelviria.caloriecalculator.model.Category;
import com.pelviria.caloriecalculator.model.Product;
import com.pelviria.caloriecalculator.model.Ration;
import com.pelviria.caloriecalculator.util.AppActions;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FoodDatabase {

    /**
     * Tag passed to Log.e whenever a raw query throws SQLiteException.
     */
    private final String logTag = "DatabaseWorker";

    private final DatabaseHelper databaseHelper;
    /**
     * Stays null until openDatabase succeeds; every query helper checks for null and falls back to
     * its default result.
     */
    private SQLiteDatabase database;

    public FoodDatabase(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.databaseHelper = new DatabaseHelper(context);
        // Both steps go to the helper in this order: createDatabase first, then openDatabase,
        // which stores the handle used by every query.
        createDatabase();
        openDatabase();
    }

    public final void createDatabase() {
        databaseHelper.createDatabase();
    }

    public final void openDatabase() {
        // The helper's own open is followed by close, and then a readable handle is taken and
        // kept. If any step throws SQLException (SQLiteException included), the field keeps its
        // previous value, null on the first call.
        try {
            this.databaseHelper.openDatabase();
            this.databaseHelper.close();
            this.database = this.databaseHelper.getReadableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final Category getCategory(int catId) {
        return loadCategory(catId);
    }

    public final ArrayList<Ration> getRations(int kCal) {
        // Rations are filtered by a calorie value derived from kCal, not by kCal itself; see
        // buildRationsByCaloriesQuery.
        return queryRations(buildRationsByCaloriesQuery(kCal));
    }

    public final List<String> searchProductNames(String searchQuery) {
        Intrinsics.checkParameterIsNotNull(searchQuery, "searchQuery");
        return queryProductNames(buildContainsQuery(searchQuery));
    }

    public final List<String> searchProductNamesByPrefix(String searchQuery) {
        Intrinsics.checkParameterIsNotNull(searchQuery, "searchQuery");
        return queryProductNames(buildPrefixQuery(searchQuery));
    }

    public final List<Product> getProductsByCategory(int category) {
        return queryProducts(buildProductsByCategoryQuery(category));
    }

    public final Product getProduct(String productName) {
        Intrinsics.checkParameterIsNotNull(productName, "productName");
        // Costs two queries: the name is first resolved to a product_id, and then the product row
        // is read by that id.
        return queryProduct(buildProductQuery(productName));
    }

    public final String getProductName(int productId) {
        return queryProductName(productId);
    }

    public final String translateProductName(String productName, String prevLocale) {
        Intrinsics.checkParameterIsNotNull(productName, "productName");
        Intrinsics.checkParameterIsNotNull(prevLocale, "prevLocale");
        // prevLocale chooses which language column is searched; the result is the name in the
        // other column, or an empty string.
        return findTranslation(productName, prevLocale);
    }

    private final Category loadCategory(int categoryId) {
        Category category;
        Cursor cursor;
        // Placeholder returned when the handle is null or no category has this id.
        category = new Category(0, "");
        SQLiteDatabase db = this.database;
        // Parameterized lookup limited to one row, reading the id and the category name column for
        // the current locale.
        cursor = db != null ? db.query("category_table", new String[]{"category_id", categoryNameColumn()}, "category_id = ?", new String[]{String.valueOf(categoryId)}, null, null, null, "1") : null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex("category_id"));
                    String categoryName = cursor.getString(cursor.getColumnIndex(categoryNameColumn()));
                    Intrinsics.checkExpressionValueIsNotNull(categoryName, "categoryName");
                    category = new Category(id, categoryName);
                }
                cursor.close();

            } else {
                cursor.close();

            }
        }


        return category;
    }

    /**
     * Collects one string per row from the current locale's product-name column, in cursor order.
     * The query must therefore include that column, and both search builders select every column.
     * The result is an empty list on a null handle, a failed query or zero rows.
     */
    private final List<String> queryProductNames(String query) {
        ArrayList arrayList = new ArrayList();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.database;
            cursor = db != null ? db.rawQuery(query, null) : null;
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(this.logTag, "can't perform selection");
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.moveToFirst()) {
                    do {
                        arrayList.add(cursor.getString(cursor.getColumnIndex(productNameColumn())));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();

        }

        return arrayList;
    }

    /**
     * Maps each row to a Product using the product_table columns plus the locale's name column.
     * Only the join built by buildProductsByCategoryQuery provides all of them. Each row's name
     * and the built Product are printed to standard output.
     */
    private final List<Product> queryProducts(String query) {
        ArrayList arrayList = new ArrayList();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.database;
            cursor = db != null ? db.rawQuery(query, null) : null;
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(this.logTag, "can't perform selection");
        }


        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.moveToFirst()) {
                do {
                    Product product;
                    int productId = cursor.getInt(cursor.getColumnIndex("product_id"));
                    String productB = cursor.getString(cursor.getColumnIndex("b"));
                    String productZ = cursor.getString(cursor.getColumnIndex("z"));
                    String productV = cursor.getString(cursor.getColumnIndex("v"));
                    String productKcal = cursor.getString(cursor.getColumnIndex("kcal"));
                    int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
                    String productName = cursor.getString(cursor.getColumnIndex(productNameColumn()));
                    String nameMessage = "productName: " + productName;
                    System.out.println(nameMessage);
                    // Throws if any of these text columns is NULL in the row, which aborts the
                    // whole listing.
                    Intrinsics.checkExpressionValueIsNotNull(productB, "productB");
                    Intrinsics.checkExpressionValueIsNotNull(productZ, "productZ");
                    Intrinsics.checkExpressionValueIsNotNull(productV, "productV");
                    Intrinsics.checkExpressionValueIsNotNull(productKcal, "productKcal");
                    Intrinsics.checkExpressionValueIsNotNull(productName, "productName");
                    product = new Product(productId, productB, productZ, productV, productKcal, categoryId, productName);
                    String elementMessage = "element = " + product;
                    System.out.println(elementMessage);
                    arrayList.add(product);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }

    private final Product queryProduct(String query) {
        Cursor cursor = null;
        // Returned unchanged if the id lookup matched nothing, the query failed or the handle is
        // null: id 0, "0.0" for b, z and v, "0" kcal and category 0. It uses the six-argument
        // constructor, which takes no name.
        Product product = new Product(0, "0.0", "0.0", "0.0", "0", 0);
        try {
            SQLiteDatabase db = this.database;
            cursor = db != null ? db.rawQuery(query, null) : null;
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(this.logTag, "can't perform selection");

        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.moveToFirst()) {
                    int productId = cursor.getInt(cursor.getColumnIndex("product_id"));
                    String productB = cursor.getString(cursor.getColumnIndex("b"));
                    String productZ = cursor.getString(cursor.getColumnIndex("z"));
                    String productV = cursor.getString(cursor.getColumnIndex("v"));
                    String productKcal = cursor.getString(cursor.getColumnIndex("kcal"));
                    int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
                    Intrinsics.checkExpressionValueIsNotNull(productB, "productB");
                    Intrinsics.checkExpressionValueIsNotNull(productZ, "productZ");
                    Intrinsics.checkExpressionValueIsNotNull(productV, "productV");
                    Intrinsics.checkExpressionValueIsNotNull(productKcal, "productKcal");
                    // The name is not read here because the product_table query carries no name
                    // column, so the six-argument constructor is used.
                    product = new Product(productId, productB, productZ, productV, productKcal, categoryId);
                }
                cursor.close();
            } else {
                cursor.close();

            }
        }


        return product;

    }

    private final String queryProductName(int productId) {
        Cursor cursor;
        // Returned when the handle is null or no product_names_table row has this id.
        String productName = "";


        SQLiteDatabase db = this.database;
        cursor = db != null ? db.query("product_names_table", new String[]{"product_id", productNameColumn()}, "product_id = ?", new String[]{String.valueOf(productId)}, null, null, null, "1") : null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.moveToFirst()) {
                    productName = cursor.getString(cursor.getColumnIndex(productNameColumn()));
                    Intrinsics.checkExpressionValueIsNotNull(productName, "cursor.getString(cursor.…meColumnBasedOnLocale()))");
                }
                cursor.close();

            } else {
                cursor.close();

            }
        }


        return productName;
    }

    /**
     * Reads product_id from the first row only. It returns 0 when nothing matches, and
     * buildProductQuery then searches for product_id = 0.
     */
    private final int queryProductId(String query) {
        Cursor cursor = null;
        int productId = 0;
        try {
            SQLiteDatabase db = this.database;
            cursor = db != null ? db.rawQuery(query, null) : null;
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(this.logTag, "can't perform selection");

        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                productId = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("product_id")) : 0;
                cursor.close();
            } else {
                cursor.close();

            }
        }


        return productId;
    }

    private final ArrayList<Ration> queryRations(String query) {
        Cursor cursor = null;
        ArrayList<Ration> arrayList = new ArrayList();
        try {
            SQLiteDatabase db = this.database;
            cursor = db != null ? db.rawQuery(query, null) : null;
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(this.logTag, "can't perform selection");

        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Prints the row count to standard output before the rows are mapped.
                String countMessage = "cursor: " + cursor.getCount();
                System.out.println(countMessage);
                if (cursor.moveToFirst()) {
                    System.out.println("at least we can cursor.moveToFirst()");
                    do {
                        // Each row needs id, the locale's ration column and calories, which is
                        // exactly what buildRationsByCaloriesQuery selects.
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String rationForADay = cursor.getString(cursor.getColumnIndex(rationColumn()));
                        int calories = cursor.getInt(cursor.getColumnIndex("calories"));
                        Intrinsics.checkExpressionValueIsNotNull(rationForADay, "rationForADay");
                        arrayList.add(new Ration(id, rationForADay, calories));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } else {
                cursor.close();

            }
        }


        return arrayList;
    }

    /**
     * The calories filter uses the value from caloriePair.getSecond(), not kCal itself. Only rations whose
     * calories equal that value exactly are returned.
     */
    private final String buildRationsByCaloriesQuery(int kCal) {
        Pair<Integer, Integer> caloriePair = AppActions.actions.getCaloriePair(kCal);
        String column = rationColumn();
        return "SELECT id, " + column + ", calories FROM rations_table WHERE calories = " + caloriePair.getSecond();
    }

    private final String buildProductQuery(String productName) {
        // For example, if the name resolves to 42, the result is SELECT * FROM product_table WHERE
        // product_id = 42 LIMIT 1. An unknown name resolves to 0.
        int productId = queryProductId(buildProductIdQuery(productName));
        return "SELECT * FROM product_table WHERE product_id = " + productId + " LIMIT 1";
    }

    private final String buildProductIdQuery(String productName) {
        // sqlEscapeString wraps the name in single quotes and doubles any quote inside it, so
        // O'Brien becomes 'O''Brien'. Matching is exact equality on the locale's name column.
        return "SELECT product_id FROM product_names_table WHERE " + productNameColumn() + " = " + DatabaseUtils.sqlEscapeString(productName);
    }

    private final String buildPrefixQuery(String searchQuery) {
        // The % is appended before escaping, so "app" becomes LIKE 'app%', with at most 10 names.
        // Any % or _ typed by the user still acts as a LIKE wildcard, because escaping only
        // handles quotes.
        return "SELECT * FROM product_names_table WHERE " + productNameColumn() + " LIKE " + DatabaseUtils.sqlEscapeString(searchQuery + "%") + " LIMIT 10";
    }

    private final String buildProductsByCategoryQuery(int categoryId) {
        // The inner join adds the name columns that queryProducts reads. Products without a row in
        // product_names_table are left out.
        return "SELECT * FROM product_table p INNER JOIN product_names_table pn ON p.product_id=pn.product_id WHERE p.category_id=" + categoryId;
    }

    private final String buildContainsQuery(String searchQuery) {
        // The search text is wrapped in % on both sides, so "app" matches anywhere in the name,
        // with at most 20 results.
        return "SELECT * FROM product_names_table WHERE " + productNameColumn() + " LIKE " + DatabaseUtils.sqlEscapeString("%" + searchQuery + "%") + " LIMIT 20";
    }

    // Looks up the product name in the other language's column
    private final String findTranslation(String productName, String prevLocale) {
        String whereColumn;
        String selectClause;
        // Only an exact match with RUS's locale name searches the Russian column. Any other
        // prevLocale, including unknown values, searches the Ukrainian column and returns the
        // Russian one.
        if (Intrinsics.areEqual(prevLocale, CalorieCalcApplication.AppLocale.RUS.getLocaleName())) {
            whereColumn = "rus_product_name";
            selectClause = "ukr_product_name";
        } else {
            whereColumn = "ukr_product_name";
            selectClause = "rus_product_name";
        }
        Cursor cursor = null;
        SQLiteDatabase db = this.database;
        // Bound as a parameter, so the name needs no escaping. At most one row is read, and the
        // result stays an empty string when nothing matches or the handle is null.
        cursor = db != null ? db.query("product_names_table", new String[]{selectClause}, whereColumn + " = ?", new String[]{productName}, null, null, null, "1") : null;

        String translation = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.moveToFirst()) {
                    translation = cursor.getString(cursor.getColumnIndex(selectClause));
                    Intrinsics.checkExpressionValueIsNotNull(translation, "cursor.getString(cursor.…olumnIndex(selectClause))");
                }
                cursor.close();
            } else {
                cursor.close();

            }
        }


        return translation;
    }

    private final String rationColumn() {
        // The locale is read on every call, so a locale change affects the next query without
        // reopening the database. Every locale other than RUS maps to the Ukrainian column.
        switch (CalorieCalcApplication.companion.getLocale()) {
            case RUS:
                return "rus_ration";
            default:
                return "ukr_ration";
        }
    }

    private final String productNameColumn() {
        // Used by the search, product-id, product-name and category-join queries, so all name
        // lookups follow the current locale.
        switch (CalorieCalcApplication.companion.getLocale()) {
            case RUS:
                return "rus_product_name";
            default:
                return "ukr_product_name";
        }
    }

    private final String categoryNameColumn() {
        // Used only by loadCategory, for both the projection and reading the value back.
        switch (CalorieCalcApplication.companion.getLocale()) {
            case RUS:
                return "cat_name_rus";
            default:
                return "cat_name_ukr";
        }
    }



}
