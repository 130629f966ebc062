/*
 * Holds one article record: image URL, title, page URL, and a show-image value that is passed on
 * to WebViewActivity.
 */
package com.brariria.android.pregnancy_advisor;

public class ArticlesDownload {

    private String imageURL;
    private String title;
    private String pageURL;
    private String showImage;

    /**
     * Gives Firebase's getValue a no-argument constructor to create instances with.
     */
    private ArticlesDownload(){}

    /**
     * The argument order differs from the field order, and the title comes last.
     */
    public ArticlesDownload(String imgURL, String url, String imgYES, String imgTit)
    {
        this.imageURL = imgURL;
        this.title = imgTit;
        this.pageURL = url;
        this.showImage = imgYES;
    }

    public String getImageURL() { return imageURL; }

    public String getTitle() {
        return title;
    }

    public String getPageUrl() {
        return pageURL;
    }

    public String getShowImage() {
        return showImage;
    }
}
