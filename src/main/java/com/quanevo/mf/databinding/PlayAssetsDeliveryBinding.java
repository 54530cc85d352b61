/*
 * View binding for the asset-delivery progress layout. `inflate` builds the views and `bind` finds
 * five required children by id: dots text, percent text, two images and a status message. It
 * checks them in that order and wraps them with the root in one immutable holder. The first
 * missing view ends the lookup, and `bind` throws `NullPointerException` naming that id; later
 * views are not checked.
 */
package com.quanevo.mf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevo.mf.R;

public final class PlayAssetsDeliveryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dots;

  @NonNull
  public final TextView etPercent;

  @NonNull
  public final ImageView line;

  @NonNull
  public final ImageView lineFrame;

  @NonNull
  public final TextView statusMessage;

  /**
   * Private; `bind` is the only caller, once all five views are found.
   */
  private PlayAssetsDeliveryBinding(@NonNull RelativeLayout rootView, @NonNull TextView dots,
      @NonNull TextView etPercent, @NonNull ImageView line, @NonNull ImageView lineFrame,
      @NonNull TextView statusMessage) {
    this.rootView = rootView;
    this.dots = dots;
    this.etPercent = etPercent;
    this.line = line;
    this.lineFrame = lineFrame;
    this.statusMessage = statusMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayAssetsDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayAssetsDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so `root` is the layout's own root, which `bind` expects. A parent only
    // supplies layout parameters here.
    View root = inflater.inflate(R.layout.play_assets_delivery, parent, false);
    if (attachToParent) {
      // Fails on a null parent when `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayAssetsDeliveryBinding bind(@NonNull View rootView) {
    int id;
    // `id` is reassigned before each lookup, so after a break it identifies the view that was
    // missing.
    missingId: {
      id = R.id.dots;
      TextView dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.etPercent;
      TextView etPercent = ViewBindings.findChildViewById(rootView, id);
      if (etPercent == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line_frame;
      ImageView lineFrame = ViewBindings.findChildViewById(rootView, id);
      if (lineFrame == null) {
        break missingId;
      }

      id = R.id.statusMessage;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      // Assumes the layout's root is a `RelativeLayout`; another root type throws
      // `ClassCastException`.
      return new PlayAssetsDeliveryBinding((RelativeLayout) rootView, dots, etPercent, line,
          lineFrame, statusMessage);
    }
    // For example, a missing percent text gives a message ending in "id/etPercent".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
