/*
 * View binding for the more-games screen. `inflate` builds the layout and `bind` finds five
 * required child views by id: title, two images, a button and a web view. It checks them in that
 * order and returns all of them with the root in one immutable holder. The first view found
 * missing ends the lookup, and `bind` throws `NullPointerException` naming that id; later views
 * are not checked.
 */
package com.quanevo.mf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanevo.mf.R;

public final class ActivityMoreGamesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Title;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final Button toGame;

  @NonNull
  public final WebView webMore;

  /**
   * Private; only `bind` constructs it, after all five views have been found.
   */
  private ActivityMoreGamesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Title,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull Button toGame,
      @NonNull WebView webMore) {
    this.rootView = rootView;
    this.Title = Title;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.toGame = toGame;
    this.webMore = webMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreGamesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false at inflation, so `root` is the layout's own root, which `bind` needs. A
    // given parent is used only for layout parameters.
    View root = inflater.inflate(R.layout.activity_more_games, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreGamesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites `id` before searching, so after a break `id` names exactly the view
    // that was missing.
    missingId: {
      id = R.id.Title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.to_game;
      Button toGame = ViewBindings.findChildViewById(rootView, id);
      if (toGame == null) {
        break missingId;
      }

      id = R.id.web_more;
      WebView webMore = ViewBindings.findChildViewById(rootView, id);
      if (webMore == null) {
        break missingId;
      }

      // Assumes the layout's root is a `ConstraintLayout`; another root type throws
      // `ClassCastException`.
      return new ActivityMoreGamesBinding((ConstraintLayout) rootView, Title, imageView2, imageView3,
          toGame, webMore);
    }
    // For example, a missing web view gives a message ending in "id/web_more".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
