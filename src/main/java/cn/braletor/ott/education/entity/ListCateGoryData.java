/*
 * Pairs a category code with the name shown for it; both are read-only here.
 */
package cn.braletor.ott.education.entity;

/** getCategory item. */
public class ListCateGoryData {
    private String categoryCode;
    private String categoryName;
    public String getCategoryCode() { return categoryCode; }
    public String getCategoryName() { return categoryName; }
}
