/*
 * Holds a title, two int colour values and an optional section id, all fixed at construction since
 * no setters exist.
 */
package com.gardadex.model;

public class SamplePagerItem {

    private final CharSequence mTitle;
    private final int mIndicatorColor;
    private final int mDividerColor;
    /**
     * mSectionId is not final because the three-argument constructor leaves it at its default of
     * 0.
     */
    private int mSectionId;


    public SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
        // The title reference is stored as passed, so a mutable CharSequence changed later shows
        // through getTitle.
        mTitle = title;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
    }

    public SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor, int sectionId) {
        mTitle = title;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
        mSectionId = sectionId;
    }


    public int getDividerColor() {
        return mDividerColor;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public int getmSectionId() {
        return mSectionId;
    }
}
