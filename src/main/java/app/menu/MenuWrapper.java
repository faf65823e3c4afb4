/*
 * Forwards every Menu call to a wrapped menu, so it can stand wherever a platform Menu is
 * expected. Calls that return items pass them through getMenuItemWrapper. Calls that return
 * sub-menus pass them through getSubMenuWrapper, which wraps each one in a new SubMenuWrapper. The
 * other calls return or do what the wrapped menu does, and the context given at construction is
 * handed on to every SubMenuWrapper.
 */
package app.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.core.internal.view.SupportSubMenu;

/**
 * Exposes a wrapped menu through the platform Menu interface. Every call goes to the wrapped menu;
 * the items it hands out pass through getMenuItemWrapper, and its sub-menus come back as
 * SubMenuWrapper (the sub-menus of a support menu are SupportSubMenus).
 */
public class MenuWrapper implements Menu {
    public final Context context;
    public final Menu wrappedMenu;

    public MenuWrapper(Context context, Menu wrappedMenu) {
        this.context = context;
        this.wrappedMenu = wrappedMenu;
    }

    /**
     * The platform item for an item of the wrapped menu. The menus here hand out platform
     * MenuItems already, so that is the item itself.
     */
    public MenuItem getMenuItemWrapper(MenuItem item) {
        // Returning the argument unchanged means a null item, as from findItem with an unknown id,
        // passes through as null.
        return item;
    }

    public SubMenu getSubMenuWrapper(SubMenu subMenu) {
        // The cast throws ClassCastException unless the wrapped menu's sub-menus are
        // SupportSubMenus. Each call builds a new wrapper, so two calls never return the same
        // object.
        return new SubMenuWrapper(context, (SupportSubMenu) subMenu);
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Each add overload returns the new item through getMenuItemWrapper, so overriding that
        // one method changes what all of them hand out.
        return getMenuItemWrapper(wrappedMenu.add(title));
    }

    @Override
    public MenuItem add(int titleRes) {
        return getMenuItemWrapper(wrappedMenu.add(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return getMenuItemWrapper(wrappedMenu.add(groupId, itemId, order, title));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return getMenuItemWrapper(wrappedMenu.add(groupId, itemId, order, titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        // Each addSubMenu overload routes the new sub-menu through getSubMenuWrapper, so every one
        // of them carries the SupportSubMenu cast.
        return getSubMenuWrapper(wrappedMenu.addSubMenu(title));
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return getSubMenuWrapper(wrappedMenu.addSubMenu(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return getSubMenuWrapper(wrappedMenu.addSubMenu(groupId, itemId, order, title));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return getSubMenuWrapper(wrappedMenu.addSubMenu(groupId, itemId, order, titleRes));
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        // The wrapped menu fills outSpecificItems, and the loop below then replaces each entry in
        // place with its wrapper; null entries stay null because getMenuItemWrapper passes them
        // on.
        int count = wrappedMenu.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags,
                outSpecificItems);
        // Callers may pass null when they don't want the specific items; the loop is then skipped.
        if (outSpecificItems != null) {
            for (int i = 0; i < outSpecificItems.length; i++) {
                outSpecificItems[i] = getMenuItemWrapper(outSpecificItems[i]);
            }
        }
        return count;
    }

    @Override
    public void removeItem(int id) {
        wrappedMenu.removeItem(id);
    }

    @Override
    public void removeGroup(int groupId) {
        wrappedMenu.removeGroup(groupId);
    }

    @Override
    public void clear() {
        wrappedMenu.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        wrappedMenu.setGroupCheckable(group, checkable, exclusive);
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        wrappedMenu.setGroupVisible(group, visible);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        wrappedMenu.setGroupEnabled(group, enabled);
    }

    @Override
    public boolean hasVisibleItems() {
        return wrappedMenu.hasVisibleItems();
    }

    @Override
    public MenuItem findItem(int id) {
        // findItem and getItem are the only lookups that hand items back, so both go through
        // getMenuItemWrapper; size and the group calls return nothing that needs wrapping.
        return getMenuItemWrapper(wrappedMenu.findItem(id));
    }

    @Override
    public int size() {
        return wrappedMenu.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return getMenuItemWrapper(wrappedMenu.getItem(index));
    }

    @Override
    public void close() {
        wrappedMenu.close();
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return wrappedMenu.performShortcut(keyCode, event, flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return wrappedMenu.isShortcutKey(keyCode, event);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return wrappedMenu.performIdentifierAction(id, flags);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        wrappedMenu.setQwertyMode(isQwerty);
    }
}
