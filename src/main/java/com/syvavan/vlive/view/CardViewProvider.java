package com.syvavan.vlive.view;

import android.support.v7.widget.CardView;

/**
 * The pager's cards, for ShadowTransformer.
 */
public interface CardViewProvider {

    /**
     * The card at position, or null while the pager has not made it.
     */
    CardView getCardAt(int position);

    int getCardCount();

    float getBaseElevation();
}
