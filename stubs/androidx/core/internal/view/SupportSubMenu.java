// Stand-in for AndroidX Core SupportSubMenu: a sub-menu of the support menu types;
// app.menu.SubMenuWrapper shows one as a platform SubMenu.
package androidx.core.internal.view;

import android.view.SubMenu;

public interface SupportSubMenu extends SubMenu {
}
