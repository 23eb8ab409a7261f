/*
 * Form screen that edits one event participant's sign-up details and hands the result back to the
 * hosting activity. newInstance packs a position and a participant model into arguments, onCreate
 * unpacks them, and onCreateView binds the views, wires the back button and prefills the fields.
 * Text watchers copy name, phone and ID into both the string fields and the model as the user
 * types, while plate and seat counts stay in fields until confirm copies them into a car record.
 * confirm validates the input by regex and, if every check passes, calls the listener with the
 * edited model and its position. The driver checkbox's selected state decides whether the car
 * checks run.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreEventPersonInfoModel;
import com.brirotra.hzj.model.CorePersonModel;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventSignUpAddFragment extends BaseFragment {

    private static final String TAG = "EventSignUpAddFragment";

    /**
     * Participant being edited. It is read from the arguments, changed in place by the text
     * watchers, confirm and drive, and passed to the listener on confirm.
     */
    private CoreEventPersonInfoModel coreEventPersonInfoModel;
    /**
     * Car record created on the first driver confirm and reused on later confirms from this
     * fragment instance.
     */
    private CorePersonModel corePersonModel;

    private EventSignUpAddListener mListener;

    /**
     * Mirrors of the text fields, updated by the watchers in initView. The check methods read
     * these rather than the EditTexts.
     */
    private String name;
    private String phone;
    private String id;
    private String numberPlate;
    /**
     * Seat counts parsed from their fields. An empty field resets a count to 0, and a business
     * seat count of 0 blocks a driver confirm.
     */
    private int emptySeats = 0;
    private int busniessSeats = 0;
    /**
     * List position passed back in confirm. onCreate overwrites the -1 with the value from the
     * arguments.
     */
    private int modifyPosition = -1;

    @BindView(R.id.btv_event_sign_up_add)
    ButtonTitleView titleView;
    @BindView(R.id.et_event_sign_up_add_name)
    EditText nameView;
    @BindView(R.id.et_event_sign_up_add_phone)
    EditText phoneView;
    @BindView(R.id.et_event_sign_up_add_id)
    EditText idView;
    @BindView(R.id.et_event_sign_up_add_number_plate)
    EditText numberPlateView;
    @BindView(R.id.et_event_sign_up_add_empty_seats)
    EditText emptySeatsView;
    @BindView(R.id.et_event_sign_up_add_busniess_seats)
    EditText busniessSeatsView;
    @BindView(R.id.ll_event_sign_up_add_seats)
    LinearLayout seatsLayout;
    @BindView(R.id.cb_be_driver)
    CheckBox beDriverView;

    public EventSignUpAddFragment() {}

    /**
     * The caller must use this factory, since onCreate reads both keys from the arguments. The
     * position tells the listener which entry to update.
     */
    public static EventSignUpAddFragment newInstance(int position, CoreEventPersonInfoModel model) {
        EventSignUpAddFragment fragment = new EventSignUpAddFragment();
        Bundle args = new Bundle();
        args.putParcelable("friend", model);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modifyPosition = getArguments().getInt("position");
        coreEventPersonInfoModel = getArguments().getParcelable("friend");
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement EventSignUpAddListener, or the cast throws
        // ClassCastException. A listener that is already set is kept.
        if (mListener == null) {
            mListener = (EventSignUpAddListener) context;
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the host once detached.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_sign_up_add, container, false);
        // Binding must come before setActionBar and initView, because both use the bound view
        // fields.
        ButterKnife.bind(this, view);
        setActionBar();
        initView();
        return view;
    }

    private void setActionBar() {
        titleView.setLeftLayoutListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mListener.clickBack();
            }
        });
    }

    private void initView() {
        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes through to the model on each edit, so the model holds the latest text
                // even if confirm is never reached.
                name = editable.toString();
                coreEventPersonInfoModel.setName(name);
            }
        });
        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                phone = editable.toString();
                coreEventPersonInfoModel.setPhone(phone);
            }
        });
        idView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                id = editable.toString();
                coreEventPersonInfoModel.setId_card_num(id);
            }
        });
        numberPlateView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the field is updated. The plate reaches the model through the car record
                // built in confirm.
                numberPlate = editable.toString();
            }
        });
        emptySeatsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text maps to 0, so clearing the field does not leave an old count behind.
                if (!TextUtils.isEmpty(editable.toString())) {
                    emptySeats = Integer.parseInt(editable.toString());
                } else {
                    emptySeats = 0;
                }
            }
        });
        busniessSeatsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    busniessSeats = Integer.parseInt(editable.toString());
                } else {
                    busniessSeats = 0;
                }
            }
        });
        // The watchers are registered above, before these setText calls. Prefilling therefore also
        // fires them and fills name, phone, id, the plate and the seat counts from the model.
        if (coreEventPersonInfoModel != null) {
            nameView.setText(coreEventPersonInfoModel.getName());
            phoneView.setText(coreEventPersonInfoModel.getPhone());
            idView.setText(coreEventPersonInfoModel.getId_card_num());
        }
        // An existing car record marks the participant as a driver. The checkbox is set both
        // selected and checked, because confirm and drive read the selected flag, and the plate
        // and seat inputs are shown.
        if (coreEventPersonInfoModel != null && coreEventPersonInfoModel.getCar_info() != null) {
            beDriverView.setSelected(true);
            beDriverView.setChecked(true);
            numberPlateView.setText(coreEventPersonInfoModel.getCar_info().getCar_num());
            busniessSeatsView.setText(String.valueOf(coreEventPersonInfoModel.getCar_info().getSeat_count()));
            emptySeatsView.setText(String.valueOf(coreEventPersonInfoModel.getCar_info().getEmpty_count()));
            numberPlateView.setVisibility(View.VISIBLE);
            seatsLayout.setVisibility(View.VISIBLE);
        } else {
            beDriverView.setChecked(false);
            beDriverView.setSelected(false);
        }
    }

    @OnClick(R.id.tv_event_sign_up_add_confirm)
    public void confirm() {
        // The driver path checks the plate, business seat count, name, ID and phone in that order
        // and toasts the first failure. Only after all of them pass is a car record built and
        // attached to the model.
        if (beDriverView.isSelected()) {
            if (checkPlate()) {
                if (busniessSeats != 0) {
                    if (checkName()) {
                        if (checkIdNumber()) {
                            if (checkPhone()) {
                                if (corePersonModel == null) {
                                    corePersonModel = new CorePersonModel();
                                }
                                corePersonModel.setCar_num(numberPlate);
                                corePersonModel.setSeat_count(busniessSeats);
                                corePersonModel.setEmpty_count(emptySeats);
                                coreEventPersonInfoModel.setCar_info(corePersonModel);
                                mListener.confirm(modifyPosition, coreEventPersonInfoModel);
                            } else {
                                makeToast("请填写正确的手机号码");
                            }
                        } else {
                            makeToast("请填写参与者身份证号码");
                        }
                    } else {
                        makeToast("请填写参与者姓名");
                    }
                } else {
                    makeToast("请填写已载人数");
                }
            } else {
                makeToast("请填写正确的车牌号");
            }
        } else {
            // The non-driver path runs the same name, ID and phone checks and leaves the model's
            // car record untouched.
            if (checkName()) {
                if (checkIdNumber()) {
                    if (checkPhone()) {
                        mListener.confirm(modifyPosition, coreEventPersonInfoModel);
                    } else {
                        makeToast("请填写正确的手机号码");
                    }
                } else {
                    makeToast("请填写参与者身份证号码");
                }
            } else {
                makeToast("请填写参与者姓名");
            }
        }
    }

    @OnClick(R.id.cb_be_driver)
    public void drive() {
        // Toggles on the selected flag rather than isChecked. Turning driver off drops any car
        // record from the model at once, while turning it on only reveals the inputs; confirm
        // builds the record later.
        if (beDriverView.isSelected()) {
            coreEventPersonInfoModel.setCar_info(null);
            beDriverView.setSelected(false);
            seatsLayout.setVisibility(View.GONE);
            numberPlateView.setVisibility(View.GONE);
        } else {
            beDriverView.setSelected(true);
            seatsLayout.setVisibility(View.VISIBLE);
            numberPlateView.setVisibility(View.VISIBLE);
        }
    }

    private boolean checkPlate() {
        // A null or empty plate fails here, before the regex runs.
        if (TextUtils.isEmpty(numberPlate)) {
            return false;
        }
        if (numberPlate.isEmpty() || numberPlate.length() != 7) {
            return false;
        }
        String plateReg = "^[\\u4e00-\\u9fa5][0-9aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ]{2,7}$";
        Pattern plateP= Pattern.compile(plateReg);
        Matcher plateM =plateP.matcher(numberPlate);
        return plateM.matches();
    }

    private boolean checkName() {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (name.isEmpty() || name.length() < 2) {
            return false;
        }
        String nameReg = "^[\\u4e00-\\u9fa5]{2,6}$";
        Pattern nameP= Pattern.compile(nameReg);
        Matcher nameM =nameP.matcher(name);
        return nameM.matches();
    }

    private boolean checkPhone() {
        // The phone number is optional unless the participant is a driver
        if (TextUtils.isEmpty(phone)) {
            if (beDriverView.isSelected()) {
                return false;
            } else {
                return true;
            }
        }
        // Shorter input fails early. The pattern needs exactly 11 digits: a leading 1, a second
        // and third digit from the listed pairs, then eight digits. So 13812345678 passes through
        // the 38 branch, while 12012345678 fails.
        if (phone.length() < 11) {
            return false;
        }
        String phoneReg = "^[1]([3][0-9]|[8][0-9]|[5][0-9]|[7][0-9]|[4][7]|[9][8-9]|[6][6])[0-9]{8}$";
        Pattern phoneP= Pattern.compile(phoneReg);
        Matcher phoneM =phoneP.matcher(phone);
        return phoneM.matches();
    }

    private boolean checkIdNumber() {
        // An ID is required for every participant, and fewer than 18 characters fails before the
        // regex.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (id.length() < 18) {
            return false;
        }
        // The pattern expects 18 characters: a nonzero digit and five more digits, a year starting
        // 18, 19 or 20, a month from 01 to 12, a day, three digits, and a final digit or X in
        // either case.
        String idReg = "^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
        Pattern idP= Pattern.compile(idReg);
        Matcher idM =idP.matcher(id);
        return idM.matches();
    }

    /**
     * Implemented by the host context (see onAttach). clickBack handles the title bar's back
     * action, and confirm receives the validated model with its list position.
     */
    public interface EventSignUpAddListener {
        void clickBack();
        void confirm(int position, CoreEventPersonInfoModel coreEventPersonInfoModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so the analytics page span for TAG covers the time the
        // fragment is resumed.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
