/*
 * Contract for a source of card views: count, per-position lookup, base elevation.
 */
package com.evnolia.amss.juniorPage.member;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 5;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
