/*
 * View binding for the banner layout. `inflate` builds the view tree and passes its root to
 * `bind`. `bind` finds the required frame by id and wraps it with the root in an immutable holder.
 * If the frame is absent, it throws `NullPointerException` naming the missing id.
 */
package com.quanevo.mf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevo.mf.R;

public final class ActivityBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout appLayoutBanner;

  /**
   * Private, so instances come only from `bind`, after the child view has been found.
   */
  private ActivityBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout appLayoutBanner) {
    this.rootView = rootView;
    this.appLayoutBanner = appLayoutBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when a parent is given. The parent only supplies
    // layout parameters, and `root` stays the layout's own root view, which `bind` expects.
    View root = inflater.inflate(R.layout.activity_banner, parent, false);
    if (attachToParent) {
      // `parent` must be non-null whenever `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBannerBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a missing view breaks out past the return, leaving in `id` the id that
    // failed.
    missingId: {
      id = R.id.app_layout_banner;
      FrameLayout appLayoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (appLayoutBanner == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a `RelativeLayout`; any other root type throws
      // `ClassCastException`.
      return new ActivityBannerBinding((RelativeLayout) rootView, appLayoutBanner);
    }
    // Resource name in package:type/entry form, for example "com.quanevo.mf:id/app_layout_banner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
