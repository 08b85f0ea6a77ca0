package com.syvavan.vlive.view;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * PurchaseView's pages: one card per BitmapHolder, showing its bitmap (a pay QR code).
 */
public class CardPagerAdapter extends PagerAdapter implements CardViewProvider {
    /**
     * A card may rise to this many times its base elevation while the pager scrolls.
     */
    private static final int MAX_ELEVATION_FACTOR = 8;
    private List<BitmapHolder> items = new ArrayList<BitmapHolder>();
    private List<CardView> cards = new ArrayList<CardView>();
    private float baseElevation;

    public void addCardItem(BitmapHolder item) {
        items.add(item);
        cards.add(null);
    }

    public void clear() {
        items.clear();
        cards.clear();
        notifyDataSetChanged();
    }

    @Override
    public CardView getCardAt(int position) {
        return cards.get(position);
    }

    @Override
    public int getCardCount() {
        return items.size();
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Every page is made anew after a change, so clear leaves no stale card.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardView card = new CardView(container.getContext());
        // white around the code: the light quiet zone a scanner needs
        card.setCardBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(container.getContext());
        image.setImageBitmap(items.get(position).getBitmap());
        card.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (baseElevation == 0) {
            baseElevation = card.getCardElevation();
        }
        card.setMaxCardElevation(baseElevation * MAX_ELEVATION_FACTOR);
        container.addView(card);
        cards.set(position, card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (position < cards.size()) {
            cards.set(position, null);
        }
    }
}
