package com.brariria.android.pregnancy_advisor;

/**
 * One row of the weight table: the week, the weight as shown, and its status "G", "L", "H" or
 * "xx".
 */
public class WeightClass {

    private String mWeek;
    private String mWeight;
    private String mStatus;

    public WeightClass(String week, String weight, String status) {
        mWeek = week;
        mWeight = weight;
        mStatus = status;
    }

    public String getWeek() {
        return mWeek;
    }

    public String getWeight() {
        return mWeight;
    }

    public String getStatus() {
        return mStatus;
    }
}
