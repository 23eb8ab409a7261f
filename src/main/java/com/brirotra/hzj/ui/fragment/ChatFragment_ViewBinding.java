/*
 * Looks up the chat screen's views in an inflated layout, stores them in the ChatFragment's
 * fields, and attaches click and touch listeners that forward to the fragment's handler methods.
 * The constructor must run on the UI thread once the layout exists. It keeps its own reference to
 * every view that gets a listener, so that unbind can later detach those listeners and clear the
 * fragment's fields. A binding can be unbound only once.
 */
package com.brirotra.hzj.ui.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.widget.ButtonTitleView;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private ChatFragment target;

  /**
   * Views that carry listeners. They are kept here because several of them (cancel, more, gallery,
   * camera) have no field on the fragment, so unbind could not otherwise reach them to detach
   * their listeners.
   */
  private View mVoiceLayout;
  private View mClickVoice;
  private View mLeftIcon;
  private View mCancelVoice;
  private View mMore;
  private View mGalleryImage;
  private View mGalleryText;
  private View mCameraImage;
  private View mCameraText;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has the wrong class, and the
    // quoted text names the field in the error. A layout change therefore fails at bind time
    // instead of leaving a null field.
    target.btnReturn = Utils.findRequiredViewAsType(source, R.id.btv_chat, "field 'btnReturn'", ButtonTitleView.class);
    target.chatListView = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'chatListView'", ListView.class);
    // This view is both a field and a click source, so it is found once with a generic lookup and
    // then cast to its type.
    view = Utils.findRequiredView(source, R.id.layout_chat_voice,
        "field 'voiceLayout' and method 'chatVoice'");
    target.voiceLayout = Utils.castView(view, R.id.layout_chat_voice, "field 'voiceLayout'", RelativeLayout.class);
    mVoiceLayout = view;
    // The debouncing listener ignores clicks that arrive before the previous debounced click has
    // been handled, so rapid taps call chatVoice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.chatVoice();
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_chat_input_box, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_chat_click_voice, "field 'clickVoiceView', method 'OnClickVoice', and method 'onTouchVoice'");
    target.clickVoiceView = Utils.castView(view, R.id.tv_chat_click_voice, "field 'clickVoiceView'", TextView.class);
    mClickVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickVoice();
      }
    });
    // The boolean from onTouchVoice is returned to Android. When it is true, the event is
    // consumed, and the view's own touch handling, which is what fires OnClickVoice, does not run
    // for that event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchVoice(p1);
      }
    });
    target.voiceLengthView = Utils.findRequiredViewAsType(source, R.id.tv_chat_time, "field 'voiceLengthView'", TextView.class);
    target.voiceMsgView = Utils.findRequiredViewAsType(source, R.id.tv_chat_msg, "field 'voiceMsgView'", TextView.class);
    target.pictureLayout = Utils.findRequiredViewAsType(source, R.id.rl_chat_picture, "field 'pictureLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_chat_left, "field 'leftView' and method 'onClickVoiceOrKeyBoardIcon'");
    target.leftView = Utils.castView(view, R.id.iv_chat_left, "field 'leftView'", ImageView.class);
    mLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickVoiceOrKeyBoardIcon();
      }
    });
    target.llTimeLine = Utils.findRequiredViewAsType(source, R.id.ll_chat_timelime, "field 'llTimeLine'", LinearLayout.class);
    target.tvTimeLine = Utils.findRequiredViewAsType(source, R.id.item_chat_time, "field 'tvTimeLine'", TextView.class);
    // This view and the ones after it bind only a method, so the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.tv_chat_voice_cancel, "method 'cancelVoice'");
    mCancelVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cancelVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat_more, "method 'showOrHidePictureLayout'");
    mMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showOrHidePictureLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_gallery, "method 'onClickGalleryImage'");
    mGalleryImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickGalleryImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat_gallery, "method 'onClickGalleryText'");
    mGalleryText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickGalleryText();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_camera, "method 'onClickCameraImage'");
    mCameraImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCameraImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat_camera, "method 'onClickCameraText'");
    mCameraText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCameraText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared first, so a second unbind call hits the exception instead of
    // touching fields that were already cleared.
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.chatListView = null;
    target.voiceLayout = null;
    target.editText = null;
    target.clickVoiceView = null;
    target.voiceLengthView = null;
    target.voiceMsgView = null;
    target.pictureLayout = null;
    target.leftView = null;
    target.llTimeLine = null;
    target.tvTimeLine = null;

    // The anonymous listeners capture the fragment, so they are removed from the views rather than
    // left in place.
    mVoiceLayout.setOnClickListener(null);
    mVoiceLayout = null;
    mClickVoice.setOnClickListener(null);
    // This is the only view with both a click and a touch listener, so both are removed.
    mClickVoice.setOnTouchListener(null);
    mClickVoice = null;
    mLeftIcon.setOnClickListener(null);
    mLeftIcon = null;
    mCancelVoice.setOnClickListener(null);
    mCancelVoice = null;
    mMore.setOnClickListener(null);
    mMore = null;
    mGalleryImage.setOnClickListener(null);
    mGalleryImage = null;
    mGalleryText.setOnClickListener(null);
    mGalleryText = null;
    mCameraImage.setOnClickListener(null);
    mCameraImage = null;
    mCameraText.setOnClickListener(null);
    mCameraText = null;
  }
}
