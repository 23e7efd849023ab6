/*
 * Inflates or wraps the dialog_input layout and looks up its four views by ID once, exposing them
 * as fields. inflate builds the layout and then passes it to bind.
 */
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
  @NonNull public final ImageView background;
  @NonNull public final TextView title;
  @NonNull public final EditText input;
  @NonNull public final EditText pinInput;

  private DialogInputBinding(@NonNull View root) {
    // The cast requires the layout's root to be a LinearLayout; any other root throws a
    // ClassCastException.
    rootView = (LinearLayout) root;
    background = root.findViewById(R.id.background);
    title = root.findViewById(R.id.title);
    input = root.findViewById(R.id.input);
    pinInput = root.findViewById(R.id.pinInput);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View root) {
    return new DialogInputBinding(root);
  }
}
