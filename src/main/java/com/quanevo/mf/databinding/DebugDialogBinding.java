/*
 * View binding for the debug dialog layout. `inflate` creates the views and `bind` finds the OK
 * button and two check boxes by id, in that order. It returns them with the root in an immutable
 * holder. The first missing view stops the lookup, and `bind` throws `NullPointerException` naming
 * its id, so a layout missing several views reports only the earliest in this order.
 */
package com.quanevo.mf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevo.mf.R;

public final class DebugDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bottonDialogDebugOk;

  @NonNull
  public final CheckBox checkBoxDialogDebugFromServer;

  @NonNull
  public final CheckBox checkBoxDialogDebugStore;

  /**
   * Private; reachable only through `bind`, after every lookup has succeeded.
   */
  private DebugDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bottonDialogDebugOk, @NonNull CheckBox checkBoxDialogDebugFromServer,
      @NonNull CheckBox checkBoxDialogDebugStore) {
    this.rootView = rootView;
    this.bottonDialogDebugOk = bottonDialogDebugOk;
    this.checkBoxDialogDebugFromServer = checkBoxDialogDebugFromServer;
    this.checkBoxDialogDebugStore = checkBoxDialogDebugStore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false at inflation so `root` is the layout's own root. A supplied parent
    // contributes layout parameters only.
    View root = inflater.inflate(R.layout.debug_dialog, parent, false);
    if (attachToParent) {
      // A null parent with `attachToParent` true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets `id` before its lookup, so a break leaves `id` on the view that could not be
    // found.
    missingId: {
      id = R.id.botton_dialog_debug_ok;
      Button bottonDialogDebugOk = ViewBindings.findChildViewById(rootView, id);
      if (bottonDialogDebugOk == null) {
        break missingId;
      }

      id = R.id.checkBox_dialog_debug_from_server;
      CheckBox checkBoxDialogDebugFromServer = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDialogDebugFromServer == null) {
        break missingId;
      }

      id = R.id.checkBox_dialog_debug_store;
      CheckBox checkBoxDialogDebugStore = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDialogDebugStore == null) {
        break missingId;
      }

      // Assumes the layout's root is a `ConstraintLayout`; otherwise `ClassCastException`.
      return new DebugDialogBinding((ConstraintLayout) rootView, bottonDialogDebugOk,
          checkBoxDialogDebugFromServer, checkBoxDialogDebugStore);
    }
    // For example, a missing OK button gives a message ending in "id/botton_dialog_debug_ok".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
