/*
 * Seeds two paid ticket orders, 101 and 104, for a fresh user, opens Home's voucher list and
 * narrows it to one entry with the name filter. On the voucher screen the code, the pick-up
 * address and the QR image are checked. The image is checked by decoding its pixels with ZXing and
 * comparing the result to the shown code. Tapping the address then reveals the map panel, whose
 * centre is compared with fixed coordinates.
 */
package com.brirotra.hzj.jobs;

import static com.brirotra.hzj.AppTestSupport.api;
import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.clickRow;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.ConsumptionVerificationActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.MyConsumptionListActivity;
import com.brirotra.hzj.utils.DateUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From Home's voucher list, search a paid ticket's voucher, show its code and QR image, then the pick-up address map. */
@RunWith(RobolectricTestRunner.class)
public class ShowVoucherTest {

    @Test
    public void searchShowCodeQrAndMap() throws Exception {
        String phone = AppTestSupport.freshPhone();
        AppTestSupport.register(phone, "secret2024");
        String token = AppTestSupport.token(phone, "secret2024");
        String today = DateUtils.getTodayAfterToString(0);
        // Each order is marked paid right after it is created; the list below expects both as
        // entries.
        for (int ticket : new int[]{101, 104}) {
            server().markPaid(api("POST", "mobile/order/order/", token,
                    "{\"product\":" + ticket + ",\"product_amount\":1,\"use_time\":\"" + today + "\"}").get("id").getAsInt());
        }

        HomeActivity home = AppTestSupport.loginHome(phone, "secret2024");
        click(home.findViewById(R.id.tv_consumption_verification));
        MyConsumptionListActivity vouchers = next(home, MyConsumptionListActivity.class);
        ListView all = (ListView) vouchers.findViewById(R.id.lv_consumption);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2);

        ((EditText) vouchers.findViewById(R.id.et_consumption_filter_box)).setText("玉龙雪山");
        // The filter text takes effect through the tv_search tap, and matches show in a separate
        // list, lv_result_consumption, expected to hold one voucher.
        click(vouchers.findViewById(R.id.tv_search));
        ListView found = (ListView) vouchers.findViewById(R.id.lv_result_consumption);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        clickRow(found, 0);
        ConsumptionVerificationActivity voucher = next(vouchers, ConsumptionVerificationActivity.class);

        String code = ((TextView) voucher.findViewById(R.id.tv_verify_code)).getText().toString();
        assertTrue(code.matches("\\d{10}"));
        assertEquals("取票地址：玉龙雪山游客中心", ((TextView) voucher.findViewById(R.id.tv_order_address)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) voucher.findViewById(R.id.iv_consumption_qr)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied row by row into one int array of width times height
        // entries, the form RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white, and the PURE_BARCODE hint
        // tells QRCodeReader the image is just the code, so it does not search a wider scene for
        // it.
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded text must end with the shown code between slashes, as its last path segment;
        // on failure the decoded text is the message.
        assertTrue(scanned, scanned.endsWith("/" + code + "/"));

        click(voucher.findViewById(R.id.tv_order_address));
        assertEquals(View.VISIBLE, voucher.findViewById(R.id.rl_consumption_address).getVisibility());
        MapView map = (MapView) voucher.findViewById(R.id.map_baidu);
        // The map's centre is compared with a tolerance of 1e-6 degrees on each axis.
        assertEquals(27.105, map.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(100.177, map.getMap().getMapStatus().target.longitude, 1e-6);
    }
}
