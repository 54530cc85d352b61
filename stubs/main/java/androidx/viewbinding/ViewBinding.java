/*
 * Stand-in for androidx.viewbinding (ViewBinding), which is not served by the package registries
 * here: the interface the generated binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
