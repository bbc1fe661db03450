/*
 * Inflates or wraps the activity_service layout and keeps typed references to its root
 * LinearLayout and four children: a RecyclerView, an edit field and two text views. Both inflate
 * overloads end in bind. bind looks each child up by id and builds the object only when all four
 * are found; otherwise it throws, naming the first missing id. Callers hold the result and read
 * its public final fields instead of searching the view tree again.
 */
package melon.south.com.mainlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvalor.languagelibrary.LanguageEditText;
import com.pelvalor.languagelibrary.LanguageTextView;

import melon.south.com.mainlibrary.R;

public final class ActivityServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView imgRv;

  @NonNull
  public final LanguageTextView lbtnSubmit;

  @NonNull
  public final LanguageEditText letService;

  @NonNull
  public final LanguageTextView tvContact;

  private ActivityServiceBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView imgRv,
      @NonNull LanguageTextView lbtnSubmit, @NonNull LanguageEditText letService,
      @NonNull LanguageTextView tvContact) {
    this.rootView = rootView;
    this.imgRv = imgRv;
    this.lbtnSubmit = lbtnSubmit;
    this.letService = letService;
    this.tvContact = tvContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from that parent. Passing
    // false keeps the return value as the layout's own root, which bind casts, so attaching is
    // done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. If
    // lbtn_submit is absent, the thrown message ends with that id's resource name.
    missingId: {
      id = R.id.img_rv;
      RecyclerView imgRv = ViewBindings.findChildViewById(rootView, id);
      if (imgRv == null) {
        break missingId;
      }

      id = R.id.lbtn_submit;
      LanguageTextView lbtnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (lbtnSubmit == null) {
        break missingId;
      }

      id = R.id.let_service;
      LanguageEditText letService = ViewBindings.findChildViewById(rootView, id);
      if (letService == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      LanguageTextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityServiceBinding((LinearLayout) rootView, imgRv, lbtnSubmit, letService,
          tvContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
