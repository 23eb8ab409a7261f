/*
 * Wires the view fields of a ChatAdapter.MessageViewHolder to children of one row layout, and
 * clears them again. The constructor finds each child of source by id and assigns it to the
 * holder. Utils reports a missing or wrongly typed child at bind time and names the field in its
 * message. unbind works once: it drops the target reference before nulling the fields, so a second
 * call throws IllegalStateException.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.MessageViewHolder target;

  @UiThread
  public ChatAdapter$MessageViewHolder_ViewBinding(ChatAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    // Taken as a plain View with no type check, unlike the fields below.
    target.chat_timeLine = Utils.findRequiredView(source, R.id.ll_item_chat_timelime, "field 'chat_timeLine'");
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.item_chat_time, "field 'chat_time'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.civ_item_chat, "field 'avatarView'", CircleImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_item_chat_name, "field 'nameView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.tv_item_chat_text, "field 'messageView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_timeLine = null;
    target.chat_time = null;
    target.avatarView = null;
    target.nameView = null;
    target.messageView = null;
  }
}
