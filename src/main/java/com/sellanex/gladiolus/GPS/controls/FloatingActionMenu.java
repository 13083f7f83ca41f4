/*
 * onFinishInflate runs once the layout's children exist. It appends the toggle as the last child,
 * at the bottom of the vertical column, and hides the others without animation. Each toggle click
 * flips the opened flag through open or close. Both routes go through showItems, which fades or
 * switches every child except the toggle.
 */
package com.sellanex.gladiolus.GPS.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of FloatingActionButtons (its children in the layout) under a toggle
 * button it adds itself: the toggle opens and closes the menu; closed, only the
 * toggle shows.
 */
public class FloatingActionMenu extends LinearLayout {
    private FloatingActionButton menuButton;
    /**
     * Changed only by open and close. It starts false to match the items hidden in
     * onFinishInflate.
     */
    private boolean opened = false;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Built here rather than in the constructor so that addView places it after the inflated
        // children.
        menuButton = new FloatingActionButton(getContext());
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened)
                    close(true);
                else
                    open(true);
            }
        });
        addView(menuButton);
        showItems(false, false);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animate) {
        opened = true;
        showItems(true, animate);
    }

    public void close(boolean animate) {
        opened = false;
        showItems(false, animate);
    }

    private void showItems(final boolean show, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            final View item = getChildAt(i);
            if (item == menuButton)
                continue;
            // withEndAction only runs when an animation ends normally, so cancelling stops an
            // unfinished fade-out from hiding an item that was just shown again.
            item.animate().cancel();
            if (!animate) {
                // Resets alpha because a cancelled fade can leave an item at 0, which would make
                // it invisible even when VISIBLE.
                item.setAlpha(1f);
                item.setVisibility(show ? VISIBLE : GONE);
            } else if (show) {
                // A fade-in starts from fully transparent and visible. A fade-out keeps the item
                // visible for the 200 ms and sets GONE only in its end action.
                item.setAlpha(0f);
                item.setVisibility(VISIBLE);
                item.animate().alpha(1f).setDuration(200);
            } else {
                item.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        item.setVisibility(GONE);
                    }
                });
            }
        }
    }
}
