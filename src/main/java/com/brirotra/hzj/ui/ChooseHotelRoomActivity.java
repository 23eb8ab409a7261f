/*
 * Lets the user pick rooms and a check-in date for one hotel and returns the choice to the calling
 * activity. onCreate reads the hotel id, any previously chosen rooms, a position and a date string
 * from the intent. It fills the list and the price total, then loads hotel details; if no rooms
 * came in, the loaded rooms fill the list. chooseRoom and computePrice keep the total in step with
 * room counts, using group prices for company users. Confirming keeps only rooms with a count
 * above zero and returns them with the date and position as RESULT_OK.
 */
package com.brirotra.hzj.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreErrorModel;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreRoomModel;
import com.brirotra.hzj.ui.adapter.ChooseHotelRoomAdapter;
import com.brirotra.hzj.ui.listener.ChooseHotelRoomListener;
import com.brirotra.hzj.ui.widget.TimePickerView;
import com.brirotra.hzj.utils.DateUtils;
import com.brirotra.hzj.utils.TextScaleUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ChooseHotelRoomActivity extends BaseActivity implements ChooseHotelRoomListener {
  private static final String TAG = "ChooseHotelRoomActivity";

  @BindView(R.id.tv_confirm_order)
  TextView confirmView;
  @BindView(R.id.tv_total_price)
  TextView totalPriceView;
  @BindView(R.id.lv_hotel_rooms)
  ListView roomsListView;
  @BindView(R.id.tv_hotel_name)
  TextView hotelNameView;
  @BindView(R.id.tv_hotel_check_in_time)
  TextView checkInRoomTimeView;

  /**
   * Rooms shown in the list and priced. initView builds the adapter on this same list object.
   */
  private ArrayList<CoreRoomModel> chooseRoomModel;
  private ChooseHotelRoomAdapter adapter;
  private String totalPrice;
  private Date checkInRoomDate;

  private String checkInRoomTime;
  private int hotelId;
  private int position;

  TimePickerView pvTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_hotel_room);

    // -1 marks a missing id or position. position is only passed back unchanged in the result.
    hotelId = getIntent().getIntExtra("product_id", -1);
    // Must be non-null, because initView and computePrice call size() on it at once.
    chooseRoomModel = getIntent().getParcelableArrayListExtra("hotel_room");
    position = getIntent().getIntExtra("position", -1);
    checkInRoomTime = getIntent().getStringExtra("time");

    ButterKnife.bind(this);
    initView();
    getHotelDetail();
  }

  @OnClick(R.id.ll_hotel_check_in_time)
  public void chooseCheckInTime() {

    // The picker opens on the currently chosen date.
    pvTime.setTime(DateUtils.getSpecifiedDay(checkInRoomTime));
    pvTime.setCyclic(true);
    pvTime.setCancelable(true);
    pvTime.show();

    pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date) {


        // Dates earlier than DateUtils.getTodayAfter(0) are refused with a toast, and the picker
        // stays open.
        if (date.getTime() >= DateUtils.getTodayAfter(0).getTime()) {
          checkInRoomDate = date;
          checkInRoomTime = DateUtils.getDateString(checkInRoomDate);
          checkInRoomTimeView.setText(getString(R.string.hotel_check_in, checkInRoomTime));
          pvTime.dismissView();
        } else {
          makeToast(R.string.check_in_room_time_early);
        }

      }
    });
  }


  @OnClick(R.id.tv_confirm_order)
  public void confirmHotelRoom() {
    ArrayList<CoreRoomModel> arrayList = new ArrayList<>();
    int size = chooseRoomModel.size();
    for (int i = 0; i < size; i++) {
      // Rooms with a count of zero are dropped.
      if (chooseRoomModel.get(i).getCount() > 0) {
        arrayList.add(chooseRoomModel.get(i));
      }
    }
    // From here on, chooseRoomModel refers to the filtered list.
    chooseRoomModel = arrayList;

    if (chooseRoomModel.size() > 0) {
      Intent intent = new Intent();
      // The room list, the date string and the position received at launch are returned to the
      // caller.
      intent.putExtra("choose_room", chooseRoomModel);
      intent.putExtra("time", checkInRoomTime);
      intent.putExtra("position", position);
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else {
      makeToast("还没有选入住酒店哦");
    }
  }

  private void initView() {
    computePrice();
    confirmView.setText(R.string.confirm);
    adapter = new ChooseHotelRoomAdapter(this, chooseRoomModel, getCoreUser().getCoreUser().is_company());
    roomsListView.setAdapter(adapter);

    checkInRoomDate = DateUtils.getSpecifiedDay(checkInRoomTime);
    checkInRoomTimeView.setText(getString(R.string.hotel_check_in, checkInRoomTime));

    pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
    pvTime.setTitle(getString(R.string.picker_title));
  }

  private void getHotelDetail() {

    mCoreApiFactory.getCoreTicketsMallApi()
        .getHotelDetail(hotelId, new Callback<CoreHotelModel>() {
          @Override
          public void onResponse(Response<CoreHotelModel> response, Retrofit retrofit) {
            if (response.isSuccess()) {
              // Server rooms only fill an empty list, so rooms already chosen on entry keep their
              // counts.
              if (chooseRoomModel.size() == 0) {
                chooseRoomModel.addAll(response.body().getRooms());
                adapter.notifyDataSetChanged();
              }
              hotelNameView.setText(response.body().getName());

              // Recomputes the total for the current list, whether it came from the intent or the
              // server.
              chooseRoom(chooseRoomModel);
            } else {
              try {
                String errJson = response.errorBody().string();
                // The error body is read as JSON into CoreErrorModel. A read or parse failure is
                // only logged, with no toast.
                CoreErrorModel coreErrorModel = new Gson().fromJson(errJson, CoreErrorModel.class);
                if (coreErrorModel != null) {
                  makeToast(coreErrorModel.getValidation_error());
                }
              } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
              }
            }
          }

          @Override
          public void onFailure(Throwable t) {
            // On a request failure only a generic toast appears, and the list stays as it was.
            makeToast("网络请求失败，请稍后重试");
          }
        });

  }

  @Override
  public void chooseRoom(ArrayList<CoreRoomModel> arrayList) {
    // Adopts the given list as the current selection before repricing. Through
    // ChooseHotelRoomListener this can also be called from outside the activity.
    chooseRoomModel = arrayList;
    computePrice();
  }

  private void computePrice() {
    double roomPrice = 0;
    int roomSize = chooseRoomModel.size();

    // Company users are charged getGroup_price and others getPrice. Both are strings parsed with
    // Double.valueOf, which throws NumberFormatException on a non-numeric value.
    if (getCoreUser().getCoreUser().is_company()) {
      for (int i = 0; i < roomSize; i++) {
        roomPrice += Double.valueOf(chooseRoomModel.get(i).getGroup_price()) * chooseRoomModel.get(i).getCount();
      }
    } else {
      for (int i = 0; i < roomSize; i++) {
        roomPrice += Double.valueOf(chooseRoomModel.get(i).getPrice()) * chooseRoomModel.get(i).getCount();
      }
    }

    // Example: prices "300" x2 and "150" x1 give 750.0, shown as "750.0" because String.valueOf
    // keeps the decimal. The text is then passed to TextScaleUtils.getSpanString with factor 1.5f.
    totalPrice = String.valueOf(roomPrice);
    totalPriceView.setText(TextScaleUtils.getSpanString(getString(R.string.total_renminbi, totalPrice), 1.5f));
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    MobclickAgent.onPageStart(TAG);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    MobclickAgent.onPageEnd(TAG);
  }
}
