/*
 * Wires the eight view fields of a ChatAdapter.VoiceViewHolder to children of a voice row layout,
 * and clears them in unbind. The constructor looks up each id in source and assigns the view. A
 * missing id, or a view of the wrong class, fails there with the field named in the message.
 * unbind may run once: it clears its own target reference before nulling the fields, so a second
 * call throws IllegalStateException.
 */
package com.brirotra.hzj.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatAdapter$VoiceViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.VoiceViewHolder target;

  @UiThread
  public ChatAdapter$VoiceViewHolder_ViewBinding(ChatAdapter.VoiceViewHolder target, View source) {
    this.target = target;

    target.chat_timeLine = Utils.findRequiredView(source, R.id.ll_item_chat_timelime, "field 'chat_timeLine'");
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.item_chat_time, "field 'chat_time'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.civ_item_chat, "field 'avatarView'", CircleImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_item_chat_name, "field 'nameView'", TextView.class);
    target.voiceLengthView = Utils.findRequiredViewAsType(source, R.id.tv_item_chat_voice_length, "field 'voiceLengthView'", TextView.class);
    // Only the ImageView type is checked here, but ChatAdapter casts this view's drawable to
    // AnimationDrawable, so the layout must give it one.
    target.voiceView = Utils.findRequiredViewAsType(source, R.id.iv_item_chat_voice, "field 'voiceView'", ImageView.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.rl_item_chat_voice, "field 'voiceLayout'", RelativeLayout.class);
    target.unreadView = Utils.findRequiredViewAsType(source, R.id.iv_un_read_img, "field 'unreadView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.VoiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_timeLine = null;
    target.chat_time = null;
    target.avatarView = null;
    target.nameView = null;
    target.voiceLengthView = null;
    target.voiceView = null;
    target.voiceLayout = null;
    target.unreadView = null;
  }
}
