/*
 * View binding for the splash layout. `inflate` builds the view tree and `bind` finds the required
 * splash frame by id, returning it with the root in a holder. If the frame is absent, `bind`
 * throws `NullPointerException` with the missing id's resource name.
 */
package com.quanevo.mf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevo.mf.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout splashView;

  /**
   * Private; instances are created only by `bind`, once the frame has been found.
   */
  private ActivitySplashBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout splashView) {
    this.rootView = rootView;
    this.splashView = splashView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so `root` is the layout root itself; attaching to a given parent happens
    // below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // `parent` must not be null when `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with `id` set to the lookup that failed.
    missingId: {
      id = R.id.splash_view;
      FrameLayout splashView = ViewBindings.findChildViewById(rootView, id);
      if (splashView == null) {
        break missingId;
      }

      // Assumes the layout's root is a `LinearLayout`.
      return new ActivitySplashBinding((LinearLayout) rootView, splashView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
