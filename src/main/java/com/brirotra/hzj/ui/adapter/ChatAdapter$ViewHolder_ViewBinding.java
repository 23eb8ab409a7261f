/*
 * Wires the view fields of a ChatAdapter.ViewHolder, the image row holder, to children of a row
 * layout by id, and clears them in unbind. Each lookup fails at once, naming the field, if the id
 * is absent or the view has the wrong type. The holder's Glide target field is not touched here.
 * unbind may run once: the target reference is dropped first, so a repeat call throws
 * IllegalStateException.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ViewHolder target;

  @UiThread
  public ChatAdapter$ViewHolder_ViewBinding(ChatAdapter.ViewHolder target, View source) {
    this.target = target;

    target.chat_timeLine = Utils.findRequiredView(source, R.id.ll_item_chat_timelime, "field 'chat_timeLine'");
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.item_chat_time, "field 'chat_time'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.civ_item_chat, "field 'avatarView'", CircleImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_item_chat_name, "field 'nameView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_item_chat_image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_timeLine = null;
    target.chat_time = null;
    target.avatarView = null;
    target.nameView = null;
    target.imageView = null;
  }
}
