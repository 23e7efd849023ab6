package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.commonui.R;

/**
 * Binding for dialog_input: a background image, a title, the code field and an optional PIN field.
 */
public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText input;

  @NonNull
  public final EditText pinInput;

  private DialogInputBinding(@NonNull LinearLayout rootView, @NonNull ImageView background,
      @NonNull TextView title, @NonNull EditText input, @NonNull EditText pinInput) {
    this.rootView = rootView;
    this.background = background;
    this.title = title;
    this.input = input;
    this.pinInput = pinInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.pinInput;
      EditText pinInput = rootView.findViewById(id);
      if (pinInput == null) {
        break missingId;
      }

      return new DialogInputBinding((LinearLayout) rootView, background, title, input, pinInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
