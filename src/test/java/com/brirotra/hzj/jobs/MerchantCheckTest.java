/*
 * Drives voucher redemption end to end. A fresh customer's order is created and marked paid
 * directly on the test server, and its first item's voucher code is read back over the API. The
 * seeded merchant then enters that code in the account screen's shop-consumption field. The
 * preview's name, count and price are checked, and confirming must mark the item used on the
 * server. Querying the same code again must bring up the error dialog.
 */
package com.brirotra.hzj.jobs;

import static com.brirotra.hzj.AppTestSupport.api;
import static com.brirotra.hzj.AppTestSupport.click;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.ui.AccountActivity;
import com.brirotra.hzj.ui.ConsumptionSuccessActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.utils.DateUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The merchant (company account, seeded user 1) types a customer's voucher code, previews it, confirms it; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class MerchantCheckTest {

    @Test
    public void typeCodePreviewConfirmAndWrongCode() {
        // a customer's paid ticket for two
        String phone = AppTestSupport.freshPhone();
        AppTestSupport.register(phone, "secret2024");
        String token = AppTestSupport.token(phone, "secret2024");
        // Product 103 with product_amount 2 is why the preview later shows a count containing 2
        // and a price containing 150.00; use_time is today's date string from DateUtils.
        int orderId = api("POST", "mobile/order/order/", token, "{\"product\":103,\"product_amount\":2,\"use_time\":\""
                + DateUtils.getTodayAfterToString(0) + "\"}").get("id").getAsInt();
        // Payment is recorded on the test server directly, with no payment screen involved, before
        // the code is read.
        server().markPaid(orderId);
        JsonObject item = api("GET", "mobile/order/order/" + orderId + "/", token, null)
                .getAsJsonArray("order_products").get(0).getAsJsonObject();
        // The code belongs to the first order_products entry; item keeps that entry so its id can
        // look up the row's use_status after redemption.
        String code = item.get("valid_code").getAsString();

        HomeActivity home = AppTestSupport.loginHome("13900000001", "merchant2024");
        click(home.findViewById(R.id.rl_my_stuff));
        AccountActivity account = next(home, AccountActivity.class);
        waitFor(() -> account.findViewById(R.id.rl_item_shop_consumption).isShown());
        click(account.findViewById(R.id.rl_item_shop_consumption));
        EditText codeView = (EditText) account.findViewById(R.id.et_shop_consumption);
        codeView.setText(code);
        click(account.findViewById(R.id.tv_shop_consumption_query));
        // The query is expected to open ConsumptionSuccessActivity as the preview; the order name
        // is filled in asynchronously, hence the wait on its length.
        ConsumptionSuccessActivity preview = next(account, ConsumptionSuccessActivity.class);
        TextView name = (TextView) preview.findViewById(R.id.tv_consumption_order_name);
        waitFor(() -> name.getText().length() > 0);
        assertTrue(name.getText().toString(), name.getText().toString().contains("崇圣寺三塔"));
        assertTrue(((TextView) preview.findViewById(R.id.tv_consumption_order_use_count)).getText().toString().contains("2"));
        assertTrue(((TextView) preview.findViewById(R.id.tv_consumption_order_price)).getText().toString().contains("150.00"));
        click(preview.findViewById(R.id.tv_confirm_consumption));
        // Confirming is expected to finish the preview; the toast and the order_products row,
        // found by item's id, show the redemption reached the server.
        waitFor(preview::isFinishing);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server().row("order_products", item.get("id").getAsInt()).contains("\"use_status\":\"used\""));

        // the same code again, now used up: the scan-error dialog with the server's reason
        click(account.findViewById(R.id.tv_shop_consumption_query));
        // No new text is typed, so the query sends whatever codeView still holds; the expected
        // reason shows it is the code just redeemed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("扫码错误", ((TextView) error.findViewById(R.id.widget_alert_title)).getText().toString());
        assertEquals("该消费码已使用", ((TextView) error.findViewById(R.id.widget_alert_msg)).getText().toString());
    }
}
