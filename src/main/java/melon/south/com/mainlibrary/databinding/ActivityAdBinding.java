/*
 * Inflates the activity_ad layout and holds typed references to five required child views: a GIF
 * view, an image, a skip label, a video view and a pager. Both inflate overloads end in bind,
 * which looks up every view by id. If any is absent, bind throws an exception naming the first
 * missing id, so a returned binding never has a null field.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityAdBinding implements ViewBinding {
  /**
   * The inflated layout root, which must be a FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GifImageView givBg;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final LanguageTextView tvSkip;

  @NonNull
  public final VideoView video;

  @NonNull
  public final ViewPager vpImage;

  private ActivityAdBinding(@NonNull FrameLayout rootView, @NonNull GifImageView givBg,
      @NonNull ImageView ivBg, @NonNull LanguageTextView tvSkip, @NonNull VideoView video,
      @NonNull ViewPager vpImage) {
    this.rootView = rootView;
    this.givBg = givBg;
    this.ivBg = ivBg;
    this.tvSkip = tvSkip;
    this.video = video;
    this.vpImage = vpImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent can still supply layout params, then adds
    // the view itself only when asked. Passing true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Views are looked up in field order. The first null lookup breaks out with id still set to
    // that view's id, and the lines below turn it into a resource name for the error message.
    // Example: if givBg and ivBg are found but tv_skip is not, id stays R.id.tv_skip.
    missingId: {
      id = R.id.givBg;
      GifImageView givBg = ViewBindings.findChildViewById(rootView, id);
      if (givBg == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      LanguageTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.vp_image;
      ViewPager vpImage = ViewBindings.findChildViewById(rootView, id);
      if (vpImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new ActivityAdBinding((FrameLayout) rootView, givBg, ivBg, tvSkip, video, vpImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
