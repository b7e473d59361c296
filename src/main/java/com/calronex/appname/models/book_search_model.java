/*
 * Holds one book's details as text values. The constructor sets them once and the getters read
 * them back; the class has no setters, so a record keeps its values after construction.
 */
package com.calronex.appname.models;

public class book_search_model {

    private String bookId;
    private String bookImage;
    private String bookTitle;
    private String bookDescription;
    private String bookAuthor;
    /**
     * Page count is stored as a String, as are ratings and views, with no parsing or range check,
     * so any text or null is accepted.
     */
    private String bookPages;
    private String ratings;
    private String bookPdf;
    private String views;
    private String category;

    /**
     * The parameter order differs from the field order: views, ratings and bookPdf come before
     * bookId. Callers passing arguments by position must follow this order, or values silently
     * land in the wrong fields.
     */
    public book_search_model(String views, String ratings, String bookPdf, String bookId, String bookImage, String bookTitle, String bookDescription, String bookAuthor, String bookPages, String category) {

        this.bookId = bookId;
        this.bookPdf = bookPdf;
        this.views = views;
        this.bookImage = bookImage;
        this.bookTitle = bookTitle;
        this.bookDescription = bookDescription;
        this.ratings = ratings;
        this.bookAuthor = bookAuthor;
        this.bookPages = bookPages;
        this.category = category;
    }


    public String getBookId() {
        return bookId;
    }

    public String getBookImage() {
        return bookImage;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getBookDescription() {
        return bookDescription;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookPages() {
        return bookPages;
    }

    public String getRatings() {
        return ratings;
    }

    public String getBookPdf() {
        return bookPdf;
    }

    public String getViews() {
        return views;
    }

    public String getCategory() {
        return category;
    }
}
