package com.calronex.appname.models;

import java.io.File;

/**
 * One downloaded ebook: its stored record and the PDF file found in the Ebooks folder.
 */
public class download_model {

    private String image;
    private String title;
    private String author;
    private File file;
    private String bookid;

    public download_model(String image, String title, String author, File file, String bookid) {
        this.image = image;
        this.title = title;
        this.author = author;
        this.file = file;
        this.bookid = bookid;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public File getFile() {
        return file;
    }
}
