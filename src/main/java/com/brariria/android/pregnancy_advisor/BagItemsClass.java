/*
 * Immutable value for one checklist row: its text, its selection flag (which BagListAdapter maps 0
 * to unchecked and 1 to checked), its database id, used for the update and delete calls, and the
 * bag type tag ("mom", "bab" or "fr") that selects which table those calls target.
 */
package com.brariria.android.pregnancy_advisor;

public class BagItemsClass {

    private String mDescription;
    private String mBagType;
    private int mSelected,mId;

    public BagItemsClass(String description, int Selected, int Id, String bagType) {
        mDescription = description;
        mSelected = Selected;
        mId = Id;
        mBagType = bagType ;
    }

    public String getItemDescription() {
        return mDescription;
    }

    public int getItemSelection() {
        return mSelected;
    }

    public int getItemId() {
        return mId;
    }

    public String getItemBagType() {
        return mBagType;
    }

    @Override
    public String toString() {
        return "BagItemsClass{" +
                "mDescription='" + mDescription + '\'' +
                ", mBagType='" + mBagType + '\'' +
                ", mSelected=" + mSelected +
                ", mId=" + mId +
                '}';
    }
}
