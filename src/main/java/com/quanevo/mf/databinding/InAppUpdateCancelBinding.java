/*
 * View binding for the update-cancelled layout. `inflate` builds the views and `bind` finds the OK
 * button and then the message text by id, returning both with the root in a holder. The first
 * missing view makes `bind` throw `NullPointerException` with that id's resource name.
 */
package com.quanevo.mf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevo.mf.R;

public final class InAppUpdateCancelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextView message;

  /**
   * Private; only `bind` creates instances, after both lookups succeed.
   */
  private InAppUpdateCancelBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonOk,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InAppUpdateCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InAppUpdateCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so `root` is the layout's own root; a given parent supplies
    // layout parameters only.
    View root = inflater.inflate(R.layout.in_app_update_cancel, parent, false);
    if (attachToParent) {
      // `parent` must be non-null whenever `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppUpdateCancelBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return, and `id` still holds the failing lookup's id for the message.
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Assumes the layout's root is a `RelativeLayout`.
      return new InAppUpdateCancelBinding((RelativeLayout) rootView, buttonOk, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
