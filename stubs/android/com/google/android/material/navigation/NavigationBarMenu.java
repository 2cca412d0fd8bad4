// Stand-in for Material's navigation bar menu (com.google.android.material:material): the Material AARs' res need aapt2, which Debian's aapt can't build; a plain android.view.Menu that MenuInflater fills and that tells its bar about changes.
package com.google.android.material.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NavigationBarMenu implements Menu {

    /** Told when items are added or removed (structure) or when one item's title, icon, state or visibility changes. */
    public interface Listener {
        void onItemsChanged();

        void onItemChanged(Item item);
    }

    private final Context context;
    private final Listener listener;
    private final List<Item> items = new ArrayList<>();

    public NavigationBarMenu(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MenuItem add(CharSequence title) {
        return add(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(NONE, NONE, NONE, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return add(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // There is no item limit here; Material's menu throws IllegalArgumentException once the
        // bar's maximum, five for BottomNavigationView, would be passed.
        Item item = new Item(groupId, itemId, order, title);
        // Items keep the order given, then the order they were added in.
        int index = items.size();
        while (index > 0 && items.get(index - 1).order > order) {
            index--;
        }
        items.add(index, item);
        listener.onItemsChanged();
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("A navigation bar has no sub menus");
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("A navigation bar has no sub menus");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("A navigation bar has no sub menus");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("A navigation bar has no sub menus");
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        throw new UnsupportedOperationException("A navigation bar has no intent options");
    }

    @Override
    public void removeItem(int id) {
        Item item = (Item) findItem(id);
        if (item != null) {
            items.remove(item);
            listener.onItemsChanged();
        }
    }

    @Override
    public void removeGroup(int groupId) {
        if (items.removeIf(item -> item.groupId == groupId)) {
            listener.onItemsChanged();
        }
    }

    @Override
    public void clear() {
        items.clear();
        listener.onItemsChanged();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        // The exclusive argument is ignored, and Item.setChecked unchecks every other item
        // whatever its group; Android's MenuBuilder keeps checks exclusive only within groups
        // marked so.
        for (Item item : items) {
            if (item.groupId == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (Item item : items) {
            if (item.groupId == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (Item item : items) {
            if (item.groupId == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        for (Item item : items) {
            if (item.visible) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        for (Item item : items) {
            if (item.itemId == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return items.get(index);
    }

    public int indexOf(MenuItem item) {
        return items.indexOf(item);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // Shortcut keys are never matched here, unlike Android's MenuBuilder, which looks up the
        // item whose shortcut fits the key.
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        Item item = (Item) findItem(id);
        // Only the item's click listener runs, even for a disabled item; Android's MenuBuilder
        // refuses a disabled item and, when no listener handles it, goes on to the menu callback
        // and starts the item's intent.
        return item != null && item.clickListener != null && item.clickListener.onMenuItemClick(item);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }

    /** One bar item: id, title, icon and its checked, visible and enabled state. */
    public final class Item implements MenuItem {
        final int groupId;
        final int itemId;
        final int order;
        CharSequence title;
        CharSequence titleCondensed;
        Drawable icon;
        Intent intent;
        char numericShortcut;
        char alphabeticShortcut;
        boolean checkable;
        boolean checked;
        boolean visible = true;
        boolean enabled = true;
        OnMenuItemClickListener clickListener;

        Item(int groupId, int itemId, int order, CharSequence title) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.order = order;
            this.title = title;
        }

        private MenuItem changed() {
            listener.onItemChanged(this);
            return this;
        }

        @Override
        public int getItemId() {
            return itemId;
        }

        @Override
        public int getGroupId() {
            return groupId;
        }

        @Override
        public int getOrder() {
            return order;
        }

        @Override
        public MenuItem setTitle(CharSequence title) {
            this.title = title;
            return changed();
        }

        @Override
        public MenuItem setTitle(int title) {
            return setTitle(context.getString(title));
        }

        @Override
        public CharSequence getTitle() {
            return title;
        }

        @Override
        public MenuItem setTitleCondensed(CharSequence title) {
            this.titleCondensed = title;
            return this;
        }

        @Override
        public CharSequence getTitleCondensed() {
            return titleCondensed != null ? titleCondensed : title;
        }

        @Override
        public MenuItem setIcon(Drawable icon) {
            this.icon = icon;
            return changed();
        }

        @Override
        public MenuItem setIcon(int iconRes) {
            return setIcon(iconRes == 0 ? null : context.getDrawable(iconRes));
        }

        @Override
        public Drawable getIcon() {
            return icon;
        }

        @Override
        public MenuItem setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        @Override
        public Intent getIntent() {
            return intent;
        }

        @Override
        public MenuItem setShortcut(char numericChar, char alphaChar) {
            this.numericShortcut = numericChar;
            this.alphabeticShortcut = alphaChar;
            return this;
        }

        @Override
        public MenuItem setNumericShortcut(char numericChar) {
            this.numericShortcut = numericChar;
            return this;
        }

        @Override
        public char getNumericShortcut() {
            return numericShortcut;
        }

        @Override
        public MenuItem setAlphabeticShortcut(char alphaChar) {
            this.alphabeticShortcut = alphaChar;
            return this;
        }

        @Override
        public char getAlphabeticShortcut() {
            return alphabeticShortcut;
        }

        @Override
        public MenuItem setCheckable(boolean checkable) {
            this.checkable = checkable;
            return this;
        }

        @Override
        public boolean isCheckable() {
            return checkable;
        }

        /** Bar items are exclusive: checking one unchecks the others. */
        @Override
        public MenuItem setChecked(boolean checked) {
            if (checked) {
                for (Item other : items) {
                    if (other != this && other.checked) {
                        other.checked = false;
                        listener.onItemChanged(other);
                    }
                }
            }
            this.checked = checked;
            return changed();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public MenuItem setVisible(boolean visible) {
            this.visible = visible;
            return changed();
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public MenuItem setEnabled(boolean enabled) {
            this.enabled = enabled;
            return changed();
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean hasSubMenu() {
            return false;
        }

        @Override
        public SubMenu getSubMenu() {
            return null;
        }

        @Override
        public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
            this.clickListener = menuItemClickListener;
            return this;
        }

        @Override
        public ContextMenu.ContextMenuInfo getMenuInfo() {
            return null;
        }

        @Override
        public void setShowAsAction(int actionEnum) {
        }

        @Override
        public MenuItem setShowAsActionFlags(int actionEnum) {
            return this;
        }

        @Override
        public MenuItem setActionView(View view) {
            // Android's menu items keep an action view; here setting one throws.
            throw new UnsupportedOperationException("A navigation bar item has no action view");
        }

        @Override
        public MenuItem setActionView(int resId) {
            throw new UnsupportedOperationException("A navigation bar item has no action view");
        }

        @Override
        public View getActionView() {
            return null;
        }

        @Override
        public MenuItem setActionProvider(ActionProvider actionProvider) {
            throw new UnsupportedOperationException("A navigation bar item has no action provider");
        }

        @Override
        public ActionProvider getActionProvider() {
            return null;
        }

        @Override
        public boolean expandActionView() {
            return false;
        }

        @Override
        public boolean collapseActionView() {
            return false;
        }

        @Override
        public boolean isActionViewExpanded() {
            return false;
        }

        @Override
        public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
            return this;
        }
    }
}
