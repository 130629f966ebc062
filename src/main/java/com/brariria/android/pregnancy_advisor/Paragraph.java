/*
 * Holds a title, content text and an optional image resource id for one piece of content, all
 * fixed once constructed. hasImage is false both for the -1 default, which the two-argument
 * constructor leaves in place, and for 0. toString leaves out the image id.
 */
package com.brariria.android.pregnancy_advisor;

public class Paragraph {

    private static final int NO_IMAGE_PROVIDED = -1;

    private String mTitle;

    private String mContent;

    private int mImageId = NO_IMAGE_PROVIDED;

    public Paragraph(String mTitle, String mContent) {
        this.mTitle = mTitle;
        this.mContent = mContent;
    }

    public Paragraph(String mTitle, String mContent, int mImageId) {
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mImageId = mImageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public int getImageId() {
        return mImageId;
    }

    public boolean hasImage() {
        return mImageId != NO_IMAGE_PROVIDED && mImageId != 0;
    }

    @Override
    public String toString() {
        return "Paragraph{" +
                "mTitle='" + mTitle + '\'' +
                ", mContent='" + mContent + '\'' +
                '}';
    }
}
