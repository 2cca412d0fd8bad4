// Stand-in for Material's NavigationBarView (com.google.android.material:material): the Material AARs' res need aapt2, which Debian's aapt can't build; a horizontal row of item views built from the app:menu menu, with selection and badges.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.badge.BadgeDrawable;

public class NavigationBarView extends LinearLayout implements NavigationBarMenu.Listener {

    /** Told when an item is selected; returning false keeps the previous item selected. */
    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final NavigationBarMenu menu;
    private final SparseArray<BadgeDrawable> badges = new SparseArray<>();
    private final ColorStateList itemColors;
    private OnItemSelectedListener selectedListener;

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        itemColors = new ColorStateList(
                new int[][]{ new int[]{ android.R.attr.state_selected }, new int[0] },
                new int[]{ themeColor(android.R.attr.colorPrimary, Color.BLACK), themeColor(android.R.attr.textColorSecondary, Color.GRAY) });
        menu = new NavigationBarMenu(context, this);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ com.example.alertaactiva.R.attr.menu });
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        // As in the real widget, the first item starts selected.
        if (menu.size() > 0 && getSelectedItemId() == NO_ID) {
            menu.getItem(0).setChecked(true);
        }
    }

    private int themeColor(int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (!getContext().getTheme().resolveAttribute(attr, value, true)) {
            return fallback;
        }
        if (value.resourceId != 0) {
            ColorStateList list = getContext().getColorStateList(value.resourceId);
            return list.getDefaultColor();
        }
        return value.data;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    public int getSelectedItemId() {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isChecked()) {
                return item.getItemId();
            }
        }
        return NO_ID;
    }

    /** Selects the item as a tap on it would: the listener is told, and may refuse. */
    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            performSelect(item);
        }
    }

    private void performSelect(MenuItem item) {
        if (!item.isEnabled()) {
            return;
        }
        if (selectedListener == null || selectedListener.onNavigationItemSelected(item)) {
            item.setChecked(true);
        }
    }

    public BadgeDrawable getBadge(int menuItemId) {
        return badges.get(menuItemId);
    }

    public BadgeDrawable getOrCreateBadge(int menuItemId) {
        if (menu.findItem(menuItemId) == null) {
            throw new IllegalArgumentException(menuItemId + " is not a valid view id");
        }
        BadgeDrawable badge = badges.get(menuItemId);
        if (badge == null) {
            badge = BadgeDrawable.create(getContext());
            badges.put(menuItemId, badge);
            ItemView view = findViewById(menuItemId);
            if (view != null) {
                view.setBadge(badge);
            }
        }
        return badge;
    }

    public void removeBadge(int menuItemId) {
        badges.remove(menuItemId);
        ItemView view = findViewById(menuItemId);
        if (view != null) {
            view.setBadge(null);
        }
    }

    @Override
    public void onItemsChanged() {
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            ItemView view = new ItemView(getContext());
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            view.bind(item);
            view.setBadge(badges.get(item.getItemId()));
        }
    }

    @Override
    public void onItemChanged(NavigationBarMenu.Item item) {
        int index = menu.indexOf(item);
        if (index >= 0 && index < getChildCount()) {
            ((ItemView) getChildAt(index)).bind(item);
        }
    }

    /** One item: its icon over its title; its id is the menu item's id. */
    final class ItemView extends LinearLayout {
        final ImageView icon;
        final TextView title;
        BadgeDrawable badge;

        ItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            float density = getResources().getDisplayMetrics().density;
            icon = new ImageView(context);
            icon.setImageTintList(itemColors);
            int iconSize = Math.round(24 * density);
            addView(icon, new LayoutParams(iconSize, iconSize));
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setTextColor(itemColors);
            title.setSingleLine(true);
            title.setGravity(Gravity.CENTER);
            // Titles always show here; Material's default label mode shows only the selected
            // item's title once the bar has more than three items.
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setWillNotDraw(false);
        }

        void bind(MenuItem item) {
            setId(item.getItemId());
            icon.setImageDrawable(item.getIcon());
            title.setText(item.getTitle());
            setContentDescription(item.getTitle());
            setVisibility(item.isVisible() ? VISIBLE : GONE);
            setEnabled(item.isEnabled());
            setSelected(item.isChecked());
            setOnClickListener(v -> performSelect(item));
        }

        void setBadge(BadgeDrawable badge) {
            if (this.badge != null) {
                this.badge.setCallback(null);
            }
            this.badge = badge;
            if (badge != null) {
                badge.setCallback(this);
            }
            invalidate();
        }

        @Override
        protected boolean verifyDrawable(Drawable who) {
            return who == badge || super.verifyDrawable(who);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (badge != null && badge.isVisible()) {
                badge.updateBadgeBounds(icon.getRight(), icon.getTop());
                badge.draw(canvas);
            }
        }
    }
}
