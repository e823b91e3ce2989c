package com.calbenor.model;

/**
 * Static read (FG) and write (FS) access to CategoryProgress's package-private fields for the
 * wrappers in other packages.
 */
public class CategoryProgress$$PackageHelper {

    public static int accessCategoryProgress$FG$current(CategoryProgress categoryProgress) {
        return categoryProgress.current;
    }

    public static int accessCategoryProgress$FG$total(CategoryProgress categoryProgress) {
        return categoryProgress.total;
    }

    public static void accessCategoryProgress$FS$current(CategoryProgress categoryProgress, int value) {
        categoryProgress.current = value;
    }

    public static void accessCategoryProgress$FS$total(CategoryProgress categoryProgress, int value) {
        categoryProgress.total = value;
    }
}
