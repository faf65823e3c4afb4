// Stand-in for AndroidX Core SupportSubMenu (R8-renamed build: d0.c): a sub-menu of the support
// menu types; app.menu.SubMenuWrapper shows one as a platform SubMenu.
package d0;

import android.view.SubMenu;

public interface c extends SubMenu {
}
