/*
 * Shows a list of hotels passed in through the intent. A row click either opens that hotel's
 * detail page or, in choose mode, lets the user pick rooms for one hotel and returns the updated
 * list. The list arrives as a parcelable extra and is kept in datas, which the adapter, the click
 * handler and the result handler all read and change. In choose mode a row click starts
 * ChooseHotelRoomActivity with the row's position. When that returns OK, onActivityResult marks
 * the hotel as chosen, stores its rooms and time, moves it to the top, and hands the whole list
 * plus the day value back before finishing.
 */
package com.brirotra.hzj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreHotelModel;
import com.brirotra.hzj.model.CoreRoomModel;
import com.brirotra.hzj.ui.adapter.ChooseHotelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HotelListActivity extends BaseActivity {

    private static final String TAG = "HotelListActivity";

    @BindView(R.id.lv_hotel_list)
    ListView listView;

    private ChooseHotelAdapter adapter;
    /**
     * Set from the "is_choose_hotel" extra; true makes row clicks pick rooms instead of opening
     * the detail page.
     */
    private boolean isChooseHotel=false;
    private ArrayList<CoreHotelModel> datas;
    /**
     * Day value from the starting intent, -1 if absent; it is passed back unchanged in the result
     * intent.
     */
    private int day;



    /**
     * Starts the list in browse mode only, since no "is_choose_hotel" or "day" extras are set
     * here; choose mode needs an intent that carries those extras and is started for a result.
     */
    public static void startThisActivity(Context context, ArrayList<CoreHotelModel> hotelModels){
        Intent intent=new Intent(context, HotelListActivity .class);
        intent.putExtra("hotel_list",hotelModels);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_list);
        ButterKnife.bind(this);

        isChooseHotel=getIntent().getBooleanExtra("is_choose_hotel",false);
        day=getIntent().getIntExtra("day",-1);
        // The same list object is handed to the adapter in initView, so later edits to datas
        // change what the adapter holds.
        datas=getIntent().getParcelableArrayListExtra("hotel_list");

        initView();
    }

    private void initView(){
        // The third argument is the current user's company flag, read through the base activity's
        // user holder.
        adapter=new ChooseHotelAdapter(this,datas,getCoreUser().getCoreUser().is_company());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(isChooseHotel){
                    Intent intent=new Intent(HotelListActivity.this, ChooseHotelRoomActivity .class);
                    intent.putExtra("product_id",datas.get(i).getId());
                    intent.putExtra("hotel_room",datas.get(i).getHotel_rooms());
                    // The position must come back in the result, because onActivityResult uses it
                    // to find which hotel the chosen rooms belong to.
                    intent.putExtra("position",i);
                    intent.putExtra("time",datas.get(i).getUse_time());
                    startActivityForResult(intent,RESQUEST_CODE);
                }
                else {
                    HotelDetailActivity.startThisActivity(HotelListActivity.this, datas.get(i).getId());
                }
            }
        });
    }

    private static final int RESQUEST_CODE=1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG,"resultCode = "+resultCode);
        Log.d(TAG,"requestCode = "+requestCode);
        // Only RESULT_OK together with RESQUEST_CODE does any work; cancelled or other results
        // leave the list and this screen as they are.
        switch (resultCode) {
            case RESULT_OK:
                if(requestCode == RESQUEST_CODE){
                    int position=data.getIntExtra("position",-1);
                    int count=datas.size();
                    // Clears the chosen flag on every hotel first, so at most one hotel is marked
                    // once this reply is handled.
                    for(int i=0;i<count;i++){
                        datas.get(i).setChooseHotel(false);
                    }
                    String time=data.getStringExtra("time");
                    CoreHotelModel hotelModel=datas.get(position);
                    hotelModel.setChooseHotel(true);
                    // Moves the chosen hotel to the front: with [A, B, C] and position 2, C is
                    // flagged, removed and reinserted at index 0, giving [C, A, B].
                    datas.remove(position);
                    ArrayList<CoreRoomModel> roomModels=data.getParcelableArrayListExtra("choose_room");
                    Log.d(TAG,"roomModels.get(0).getCount() = "+roomModels.get(0).getCount());
                    // The hotel's rooms and use time are replaced with what the room screen
                    // returned before the list is sent back.
                    hotelModel.setHotel_rooms(roomModels);
                    hotelModel.setUse_time(time);
                    datas.add(0,hotelModel);
                    Intent intent=new Intent();
                    intent.putExtra("hotel_list",datas);
                    intent.putExtra("day",day);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's visible time to MobclickAgent under its page name; onPause ends
        // the same page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("HotelListActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("HotelListActivity");
    }
}
