/*
 * Wraps the dialog_chat_type layout: it inflates the layout or takes an already inflated root,
 * looks up fourteen required child views by ID, and keeps them in final fields beside the
 * ConstraintLayout root. Both inflate overloads end in bind, so every instance comes from that one
 * lookup and its null checks, and the private constructor only stores references. The binding sets
 * no text, images or listeners, so callers configure the views after getting it and use getRoot()
 * as the dialog content.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class DialogChatTypeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached through getRoot(). It is typed
   * ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnChatTypeClose;

  @NonNull
  public final FrameLayout flChatTypeIcon;

  @NonNull
  public final FrameLayout flTextChatIcon;

  @NonNull
  public final FrameLayout flVoiceChatIcon;

  @NonNull
  public final ImageView ivTextChatArrow;

  @NonNull
  public final ImageView ivVoiceChatArrow;

  /**
   * layoutTextChat and layoutVoiceChat are ConstraintLayouts too, but they are children found by
   * ID, not the root.
   */
  @NonNull
  public final ConstraintLayout layoutTextChat;

  @NonNull
  public final ConstraintLayout layoutVoiceChat;

  @NonNull
  public final TextView tvChatTypeScene;

  @NonNull
  public final TextView tvChatTypeTitle;

  @NonNull
  public final TextView tvTextChatDesc;

  @NonNull
  public final TextView tvTextChatTitle;

  @NonNull
  public final TextView tvVoiceChatDesc;

  @NonNull
  public final TextView tvVoiceChatTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null for
   * the life of the binding.
   */
  private DialogChatTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnChatTypeClose, @NonNull FrameLayout flChatTypeIcon,
      @NonNull FrameLayout flTextChatIcon, @NonNull FrameLayout flVoiceChatIcon,
      @NonNull ImageView ivTextChatArrow, @NonNull ImageView ivVoiceChatArrow,
      @NonNull ConstraintLayout layoutTextChat, @NonNull ConstraintLayout layoutVoiceChat,
      @NonNull TextView tvChatTypeScene, @NonNull TextView tvChatTypeTitle,
      @NonNull TextView tvTextChatDesc, @NonNull TextView tvTextChatTitle,
      @NonNull TextView tvVoiceChatDesc, @NonNull TextView tvVoiceChatTitle) {
    this.rootView = rootView;
    this.btnChatTypeClose = btnChatTypeClose;
    this.flChatTypeIcon = flChatTypeIcon;
    this.flTextChatIcon = flTextChatIcon;
    this.flVoiceChatIcon = flVoiceChatIcon;
    this.ivTextChatArrow = ivTextChatArrow;
    this.ivVoiceChatArrow = ivVoiceChatArrow;
    this.layoutTextChat = layoutTextChat;
    this.layoutVoiceChat = layoutVoiceChat;
    this.tvChatTypeScene = tvChatTypeScene;
    this.tvChatTypeTitle = tvChatTypeTitle;
    this.tvTextChatDesc = tvTextChatDesc;
    this.tvTextChatTitle = tvTextChatTitle;
    this.tvVoiceChatDesc = tvVoiceChatDesc;
    this.tvVoiceChatTitle = tvVoiceChatTitle;
  }

  /**
   * Returns the same view that was passed to bind, narrowed to ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container to build layout params from and the
   * root's layout attributes are ignored. The view stays detached.
   */
  @NonNull
  public static DialogChatTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build layout params for the root.
   * Attaching is done by hand because inflating with attachToRoot true would return the parent,
   * and bind needs the layout root.
   */
  @NonNull
  public static DialogChatTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_chat_type, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order. On success it casts rootView to ConstraintLayout, so a root
   * of another type throws ClassCastException even when every child is present.
   */
  @NonNull
  public static DialogChatTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // skips the return, and reaches the throw below.
    missingId: {
      id = R.id.btn_chat_type_close;
      // The search stays inside rootView, so an ID that belongs to another layout's views does not
      // match here.
      ImageView btnChatTypeClose = ViewBindings.findChildViewById(rootView, id);
      if (btnChatTypeClose == null) {
        break missingId;
      }

      id = R.id.fl_chat_type_icon;
      FrameLayout flChatTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (flChatTypeIcon == null) {
        break missingId;
      }

      id = R.id.fl_text_chat_icon;
      FrameLayout flTextChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (flTextChatIcon == null) {
        break missingId;
      }

      id = R.id.fl_voice_chat_icon;
      FrameLayout flVoiceChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (flVoiceChatIcon == null) {
        break missingId;
      }

      id = R.id.iv_text_chat_arrow;
      ImageView ivTextChatArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTextChatArrow == null) {
        break missingId;
      }

      id = R.id.iv_voice_chat_arrow;
      ImageView ivVoiceChatArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceChatArrow == null) {
        break missingId;
      }

      id = R.id.layout_text_chat;
      ConstraintLayout layoutTextChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextChat == null) {
        break missingId;
      }

      id = R.id.layout_voice_chat;
      ConstraintLayout layoutVoiceChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceChat == null) {
        break missingId;
      }

      id = R.id.tv_chat_type_scene;
      TextView tvChatTypeScene = ViewBindings.findChildViewById(rootView, id);
      if (tvChatTypeScene == null) {
        break missingId;
      }

      id = R.id.tv_chat_type_title;
      TextView tvChatTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_text_chat_desc;
      TextView tvTextChatDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTextChatDesc == null) {
        break missingId;
      }

      id = R.id.tv_text_chat_title;
      TextView tvTextChatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextChatTitle == null) {
        break missingId;
      }

      id = R.id.tv_voice_chat_desc;
      TextView tvVoiceChatDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceChatDesc == null) {
        break missingId;
      }

      id = R.id.tv_voice_chat_title;
      TextView tvVoiceChatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceChatTitle == null) {
        break missingId;
      }

      // Reached only if all fourteen lookups returned a view.
      return new DialogChatTypeBinding((ConstraintLayout) rootView, btnChatTypeClose,
          flChatTypeIcon, flTextChatIcon, flVoiceChatIcon, ivTextChatArrow, ivVoiceChatArrow,
          layoutTextChat, layoutVoiceChat, tvChatTypeScene, tvChatTypeTitle, tvTextChatDesc,
          tvTextChatTitle, tvVoiceChatDesc, tvVoiceChatTitle);
    }
    // Turns the numeric ID into its full resource name, e.g.
    // com.cytavio.torsarex:id/tv_chat_type_title if that is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind and of both inflate
    // overloads true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
