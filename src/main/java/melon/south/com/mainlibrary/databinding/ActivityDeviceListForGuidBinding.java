/*
 * Inflates the activity_device_list_for_guid layout and binds its two required children, a
 * SuperTitleBar and a RecyclerView, under a FrameLayout root. Both inflate overloads delegate to
 * bind, which throws a NullPointerException naming the missing id if either child is absent.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavo.watermelon.view.SuperTitleBar;

import melon.south.com.mainlibrary.R;

public final class ActivityDeviceListForGuidBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SuperTitleBar hsvHeader;

  @NonNull
  public final RecyclerView lvDevices;

  private ActivityDeviceListForGuidBinding(@NonNull FrameLayout rootView,
      @NonNull SuperTitleBar hsvHeader, @NonNull RecyclerView lvDevices) {
    this.rootView = rootView;
    this.hsvHeader = hsvHeader;
    this.lvDevices = lvDevices;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceListForGuidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceListForGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params. The view is added by hand after inflation
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_list_for_guid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceListForGuidBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // hsv_header is checked before lv_devices, so when both are missing the error names
    // hsv_header. The break leaves id at the failing lookup.
    missingId: {
      id = R.id.hsv_header;
      SuperTitleBar hsvHeader = ViewBindings.findChildViewById(rootView, id);
      if (hsvHeader == null) {
        break missingId;
      }

      id = R.id.lv_devices;
      RecyclerView lvDevices = ViewBindings.findChildViewById(rootView, id);
      if (lvDevices == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a FrameLayout makes the cast
      // throw.
      return new ActivityDeviceListForGuidBinding((FrameLayout) rootView, hsvHeader, lvDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
