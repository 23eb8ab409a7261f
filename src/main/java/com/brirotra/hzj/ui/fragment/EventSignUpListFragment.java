/*
 * Shows the people being signed up for an event with their running total price, and submits them
 * as one JSON sign-up request. The person list comes from the fragment arguments. Adding and
 * editing people is handed to the host activity through EventSignUpListListener. Long-press
 * deletion updates both the local list and the listener. On confirm, the seats from each person's
 * car info are compared with the person count; a dialog may ask the user to confirm. signUp then
 * builds the body with assemblyParamMaps, posts it, and shows a success dialog or the server's
 * validation error.
 */
package com.brirotra.hzj.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreEventPersonInfoModel;
import com.brirotra.hzj.model.CoreSignUpSuccessModel;
import com.brirotra.hzj.ui.EventSignUpActivity;
import com.brirotra.hzj.ui.MyEventDetailActivity;
import com.brirotra.hzj.ui.adapter.EventSignUpAdapter;
import com.brirotra.hzj.ui.widget.AlertDialog;
import com.brirotra.hzj.ui.widget.ButtonTitleView;
import com.brirotra.hzj.utils.ProjectUtil;
import com.brirotra.hzj.utils.TextScaleUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class EventSignUpListFragment extends BaseFragment {

    private static final String TAG = "EventSignUpListFragment";
    private EventSignUpAdapter adapter;

    private EventSignUpListListener mListener;

    @BindView(R.id.btv_event_sign_up_list)
    ButtonTitleView titleView;
    @BindView(R.id.lv_event_sign_up_list)
    ListView listView;
    @BindView(R.id.tv_event_sign_up_list_total_price)
    TextView totalPriceView;
    /**
     * Created once in onCreate and reused by every submission; put replaces existing keys, so each
     * signUp overwrites travel_activity and people_infos.
     */
    private JSONObject resourceJson;
    private ArrayList<CoreEventPersonInfoModel> signUpPersonModels;
    private int id;
    private String price;
    private String priceWithCar;
    /**
     * truePersonCount and useSeatCount are set in confirm and read by assemblyParamMaps, so signUp
     * relies on confirm having run first.
     */
    private int truePersonCount;
    private int useSeatCount;
    /**
     * Sum of (seat_count - 1) over people with car info, passed to the adapter.
     */
    private int selfCount = 0;
    private EventSignUpActivity mActivity = null;
    /**
     * Number of people that have car info, counted in confirm and used to pick the seat-mismatch
     * dialog.
     */
    private int carCount=0;
    public interface EventSignUpListListener {
        void addPerson();

        void updatePerson(int position, CoreEventPersonInfoModel model);

        void deletePerson(int position);
    }

    @BindView(R.id.iv_empty)
    ImageView emptyView;

    /**
     * A null person list is allowed, since onCreate falls back to an empty list.
     */
    public static EventSignUpListFragment newInstance(int product_id, ArrayList<CoreEventPersonInfoModel> model,
                                                      String price, String priceWithCar) {
        EventSignUpListFragment eventSignUpListFragment = new EventSignUpListFragment();

        Bundle args = new Bundle();
        args.putInt("product_id", product_id);
        args.putString("price", price);
        args.putString("price_with_car", priceWithCar);
        args.putParcelableArrayList("friend", model);

        eventSignUpListFragment.setArguments(args);

        return eventSignUpListFragment;
    }

    public EventSignUpListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resourceJson = new JSONObject();
        id = getArguments().getInt("product_id");
        // Bundle.getString with a default also returns "0" when a null price was stored, so
        // getTotalPrice always parses a string.
        price = getArguments().getString("price", "0");
        priceWithCar = getArguments().getString("price_with_car", "0");
        if (getArguments().getParcelableArrayList("friend") != null) {
            signUpPersonModels = getArguments().getParcelableArrayList("friend");
        } else {
            signUpPersonModels = new ArrayList<>();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an EventSignUpActivity that also implements EventSignUpListListener,
        // otherwise these casts throw ClassCastException.
        mActivity = (EventSignUpActivity) context;
        // A listener already set is kept; onDetach clears it.
        if (mListener == null) {
            mListener = (EventSignUpListListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_sign_up_list, container, false);

        ButterKnife.bind(this, view);

        // All three calls touch views, so they must follow ButterKnife.bind.
        setActionBar();
        initView();
        getTotalPrice();

        return view;
    }

    private void setActionBar() {
        titleView.setRightRightTextView(R.string.add_sign_person_info);
        titleView.setRightRightTextColor(R.color.btn_color_blue);
        titleView.setRightRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.addPerson();
            }
        });
    }


    private void initView() {
        // Reset first so that a recreated view does not add to the previous total. Example: one
        // person whose car holds 3 gives selfCount 2.
        selfCount = 0;
        int countNum = signUpPersonModels.size();
        for (int i = 0; i < countNum; i++) {
            if (signUpPersonModels.get(i).getCar_info() != null)
                selfCount += signUpPersonModels.get(i).getCar_info().getSeat_count() - 1;
        }
        // The empty image replaces the list when there are no people.
        if (signUpPersonModels.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        adapter = new EventSignUpAdapter(mActivity, signUpPersonModels, price, priceWithCar, false, selfCount);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        /**
         点击查看详情修改
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the adapter set above, so the position maps straight into
                // signUpPersonModels.
                EventSignUpAdapter adapter = (EventSignUpAdapter) parent.getAdapter();

                CoreEventPersonInfoModel person = adapter.getItem(position);

                mListener.updatePerson(position, person);
            }
        });

        /**
         长按事件删除
         */
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog(mActivity).builder()
                        .setMsg(getString(R.string.delete_friend))
                        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener is told before the local list shrinks, so the same
                                // index refers to the same person on both sides.
                                mListener.deletePerson(position);
                                signUpPersonModels.remove(position);
                                getTotalPrice();
                                adapter.notifyDataSetChanged();
                                // Only the empty case switches views here; adding people again
                                // goes through the host activity.
                                if (signUpPersonModels.size() == 0) {
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    @OnClick(R.id.tv_event_sign_up_list)
    public void confirm() {

        // Counts every person on the list; useSeatCount sums the seat_count of each car, which is
        // sent as already_hold_count.
        truePersonCount = signUpPersonModels.size();

        useSeatCount = 0;
        carCount=0;
        for (int i = 0; i < truePersonCount; i++) {
            if (signUpPersonModels.get(i).getCar_info() != null) {
                carCount=carCount+1;
                useSeatCount += signUpPersonModels.get(i).getCar_info().getSeat_count();
            }
        }

        // No car info at all means no seat check, and the list is submitted straight away.
        if (useSeatCount != 0) {
            // More people than car seats: the message states how many are charged the no-car
            // price. Example: 5 people and 3 seats gives 2.
            if (useSeatCount < truePersonCount) {

                //人数大于车上人数
                AlertDialog alertDialog = new AlertDialog(mActivity).builder();
                alertDialog.setTitle(getString(R.string.tips))
                        .setMsg("提交人数大于已载人数，其中"+ (truePersonCount-useSeatCount)+"人将按无车价格结算，是否继续提交审核？")
                        .setNegativeButton(getString(R.string.btn_cancel_sign), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(getString(R.string.btn_continue_sign), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signUp();
                            }
                        });
                alertDialog.show();
            } else if (useSeatCount > truePersonCount) {

                //车上人数大于填写身份信息人数
                AlertDialog alertDialog = new AlertDialog(mActivity).builder();
                alertDialog.setTitle(getString(R.string.tips))
                        .setMsg("您提交的报名身份信息数量，与填写的已载人数不符，请修改后提交。")
                        .setNegativeButton(getString(R.string.btn_cancel_sign), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                // With at most one car the message is replaced and a continue button added.
                // Example: 2 people and one car with 4 seats may continue; 4 people in two cars
                // with 3 seats each may not.
                if (carCount <=1) {
                    alertDialog.setMsg("您已提交" + truePersonCount+ "人身份信息，实际报名人数小于已载人数，是否继续提交审核？")
                            .setPositiveButton(getString(R.string.btn_continue_sign), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signUp();
                                }
                            });
                }
                alertDialog.show();
            } else {
                signUp();
            }
        } else {
            signUp();
        }
    }

    private void signUp() {
        try {
            // Nothing is sent when assemblyParamMaps returns false, and a JSONException is only
            // printed.
            if (assemblyParamMaps()) {
                String json = resourceJson.toString();
                RequestBody signUpBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                mCoreApiFactory.getCoreTicketsMallApi().signUp(signUpBody, new Callback<CoreSignUpSuccessModel>() {
                    @Override
                    public void onResponse(final Response<CoreSignUpSuccessModel> response, Retrofit retrofit) {
                        // An answer that comes after the fragment has left its screen is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccess()) {
                            AlertDialog alertDialog = new AlertDialog(mActivity).builder();
                            alertDialog.setTitle(getString(R.string.tips))
                                    .setMsg(getString(R.string.sign_success_msg))
                                    .setPositiveButton(getString(R.string.to_signed), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The id from the success body opens the detail screen
                                            // of the new sign-up.
                                            MyEventDetailActivity.startThisActivity(mActivity, response.body().getId(), true);
                                        }
                                    }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            alertDialog.show();
                        } else {
                            try {
                                // The error body is parsed as CoreErrorModel and its
                                // validation_error is shown as a toast. An IOException while
                                // reading it is only printed; a body that is empty or not JSON
                                // shows no toast.
                                String errorResp = response.errorBody().string();

                                Gson gson = new Gson();

                                CoreErrorModel coreErrorModel = gson.fromJson(errorResp, CoreErrorModel.class);
                                if (coreErrorModel != null) {
                                    makeToast(coreErrorModel.getValidation_error());
                                }
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Any transport failure shows the same network message.
                        makeToast(R.string.network_unavailable);
                    }
                });
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds {"travel_activity": id, "people_infos": [...]} in resourceJson, or shows a toast and
     * returns false when there are no people.
     */
    private boolean assemblyParamMaps() throws JSONException {
        // Caps useSeatCount at the person count. Example: 4 seats for 2 people becomes 2.
        if (useSeatCount > truePersonCount)
            useSeatCount = truePersonCount;

        resourceJson.put("travel_activity", id);

        if (truePersonCount > 0) {


            JSONArray personJsonArray = new JSONArray();
            // Iterates up to truePersonCount rather than the list size, so it matches the list
            // only when confirm ran after the last change.
            for (int i = 0; i < truePersonCount; i++) {
                CoreEventPersonInfoModel model = signUpPersonModels.get(i);
                JSONObject person = new JSONObject();
                person.put("name", model.getName());
                person.put("phone", model.getPhone());
                person.put("id_card_num", model.getId_card_num());

                if (model.getCar_info() != null) {
                    JSONObject car_info = new JSONObject();
                    car_info.put("car_num", model.getCar_info().getCar_num());
                    car_info.put("car_owner", model.getCar_info().getCar_owner());
                    // already_hold_count is the seats taken and seat_count is taken plus empty.
                    // Example: seat_count 3 and empty_count 2 send 3 and 5.
                    car_info.put("already_hold_count", model.getCar_info().getSeat_count());
                    car_info.put("seat_count",  model.getCar_info().getSeat_count()+ model.getCar_info().getEmpty_count());

                    person.put("car_info", car_info);
                }

                personJsonArray.put(person);
            }
            resourceJson.put("people_infos", personJsonArray);

            return true;
        } else {
            makeToast("请添加参加者信息");
            return false;
        }
    }

    /**
     * Charges the car price to as many people as car seats cover and the plain price to the rest.
     * Example: 4 people, 3 seats, priceWithCar "100", price "80" gives 300 + 80 = 380. A price
     * string that is not a number throws NumberFormatException.
     */
    private void getTotalPrice() {
        int num = signUpPersonModels.size();
        int carUser = 0;
        double totalPrice;

        for (int i = 0; i < num; i++) {
            if (signUpPersonModels.get(i).getCar_info() != null) {
                carUser += signUpPersonModels.get(i).getCar_info().getSeat_count();
            }
        }

        // When the seats cover everyone, no one pays the plain price.
        if (carUser >= num) {
            totalPrice = Double.valueOf(priceWithCar) * num;
        } else {
            totalPrice = Double.valueOf(priceWithCar) * carUser + Double.valueOf(price) * (num - carUser);
        }
        // The formatted amount goes into the total_renminbi string and is scaled by 1.3.
        totalPriceView.setText(TextScaleUtils.getSpanString(
                getString(R.string.total_renminbi, ProjectUtil.formatMoney(totalPrice)), 1.3f));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired under the same TAG for page analytics.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
