/*
 * Drives card elevation, and optionally card scale, in a ViewPager from its scroll callbacks
 * rather than from transformPage. The constructor registers the instance as a page-change listener
 * on the pager, and the cards are looked up by position through the CardViewProvider. With scaled
 * on, the card being left and the card being reached trade a 0.1 scale boost as the scroll
 * progresses, and elevation always moves between one and eight times the base.
 */
package com.syvavan.vlive.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public class ShadowTransformer implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private CardViewProvider adapter;
    private boolean scaled;
    /**
     * Offset from the previous in-range scroll callback, used to tell which way the pager is
     * scrolling.
     */
    private float lastPositionOffset;
    public ShadowTransformer(ViewPager viewPager, CardViewProvider adapter) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.adapter=adapter;
    }
    /**
     * Animates only the current card, and only when the flag actually changes: to 1.0 when turning
     * off and to 1.1 when turning on.
     */
    public void setScaled(boolean scaled) {
        if (this.scaled && !scaled) {
            CardView currentCard = adapter.getCardAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.0f);
                currentCard.animate().scaleX(1.0f);
            }
        } else if (!this.scaled && scaled) {
            CardView currentCard = adapter.getCardAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }
        this.scaled = scaled;
    }

    @Override
    public void transformPage(View page, float position) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = adapter.getBaseElevation();
        int currentPosition;
        int nextPosition;
        float realOffset;
        // a falling offset means the pager is scrolling back towards position
        if (lastPositionOffset > positionOffset) {
            // For example, at position 2 with the offset falling from 0.4 to 0.3, the current card
            // is 3, the next card is 2, and realOffset is 0.7.
            currentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            currentPosition = position;
            nextPosition = position + 1;
            realOffset = positionOffset;
        }
        // Both positions must be real cards; at the last card, position + 1 is out of range, so
        // the whole update is skipped, including lastPositionOffset.
        if (nextPosition <= adapter.getCardCount() - 1 && currentPosition <= adapter.getCardCount() - 1) {
            // the card being left shrinks while the card being reached grows
            CardView currentCard = adapter.getCardAt(currentPosition);
            if (currentCard != null) {
                if (scaled) {
                    currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                    currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
                }
                // Elevation runs from 8 times the base at realOffset 0 down to the base at 1; with
                // realOffset 0.7, the current card gets 3.1 times the base and the next card 5.9
                // times.
                currentCard.setCardElevation(baseElevation + baseElevation * 7 * (1 - realOffset));
            }
            CardView nextCard = adapter.getCardAt(nextPosition);
            if (nextCard != null) {
                if (scaled) {
                    nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                    nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
                }
                nextCard.setCardElevation(baseElevation + baseElevation * 7 * (realOffset));
            }
            lastPositionOffset = positionOffset;
        }
    }
    @Override
    public void onPageSelected(int position) {
        // Grows the newly selected card to 1.2 scale whether or not scaled is set.
        View view = adapter.getCardAt(position);
        if (view != null) {
            view.animate().scaleY(1.2f);
            view.animate().scaleX(1.2f);
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
