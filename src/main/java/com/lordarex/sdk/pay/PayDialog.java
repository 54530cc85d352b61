/*
 * Modal dialog that lets the user pick a pay method from a one-row grid and confirm it. On
 * creation it builds the list of options from SdkConfig flags and styles its views with the theme
 * and close colours. It then wires a PayAdapter whose selection callback keeps one item marked and
 * records that item's type in selectedPayType. The pay button dismisses the dialog and hands that
 * type to the PayTypeListener, while the close button dismisses it and reports cancellation
 * through EPSDK.
 */
package com.lordarex.sdk.pay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.login.BaseDialog;
import com.lordarex.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PayDialog extends BaseDialog {

    public interface PayTypeListener {
        void onPayTypeSelected(String type);
    }

    private Activity activity;
    private PayTypeListener listener;
    private Button payButton;
    private TextView priceText;
    private LinearLayout closeButton;
    /**
     * Holds the type that the pay button reports. It is overwritten by addPayItems and by each tap
     * in the grid.
     */
    private String selectedPayType = "alipay";

    private List<PayAdapter.PayItem> items;
    private PayAdapter adapter;
    private LinearLayout container;
    private TextView titleTips;
    private View lineLeft;
    private View lineRight;
    private TextView lineText;
    private TextView mainTitle;
    private ImageView closeIcon;

    public PayDialog(Activity activity, PayTypeListener listener) {
        super(activity, Utils.getIdentifier("x_dialog_with_alpha", "style"));
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Sizes the grid to hold every item in one row: (width + padding) * count + padding. For
     * example, with width 70 and padding 5, two items give (70 + 5) * 2 + 5 = 155 px. The height
     * wraps the content.
     */
    private void setupGrid(GridView gridView) {
        int count = items.size();
        int width = (int) activity.getResources().getDimension(Utils.getIdentifier("qb_px_70", "dimen"));

        int padding = (int) activity.getResources().getDimension(Utils.getIdentifier("qb_px_5", "dimen"));
        int totalWidth = (width + padding) * count + padding;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        gridView.setLayoutParams(params);
        gridView.setColumnWidth(width);
        gridView.setHorizontalSpacing(padding);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(count);
    }

    /**
     * Options are appended in a fixed order, and the first one is pre-marked as selected.
     * Afterwards selectedPayType is taken from the first item in the list, so pressing pay without
     * tapping reports that item. If no option is enabled, the field keeps its initial value.
     */
    private void addPayItems() {
        if (SdkConfig.getInstance().isAlipayEnabled()) {
            PayAdapter.PayItem item = new PayAdapter.PayItem();
            item.type = "alipay";
            item.iconRes = Utils.getIdentifier("v_p_c_zfb", "mipmap");
            item.selected = true;
            item.enabled = true;
            items.add(item);
        }
        if(SdkConfig.getInstance().isWechatPayEnabled()){
            PayAdapter.PayItem item = new PayAdapter.PayItem();
            // The type string depends on whether the config reports app pay. It travels unchanged
            // through the listener into the pay request.
            item.type = SdkConfig.getInstance().isWechatAppPay() ? "wexin": "weixin_h5";
            item.iconRes = Utils.getIdentifier("v_p_c_weixin", "mipmap");
            item.selected = false;
            item.enabled = true;
            items.add(item);
        }
        if(items.size() > 0){
            selectedPayType =  items.get(0).type;
        }
    }

    private void initViews() {
        payButton = findViewById(Utils.getIdentifier("x_p_paybtn2", "id"));
        priceText = findViewById(Utils.getIdentifier("x_p_pay_price", "id"));
        closeButton = findViewById(
                Utils.getIdentifier("x_p_pay_close", "id"));
        container = findViewById(Utils.getIdentifier("layAll", "id"));
        titleTips = findViewById(Utils.getIdentifier("titieTips", "id"));

        lineLeft = findViewById(Utils.getIdentifier("lineLeft", "id"));
        lineRight = findViewById(Utils.getIdentifier("lineRight", "id"));
        lineText = findViewById(Utils.getIdentifier("lineTxt", "id"));
        mainTitle = findViewById(Utils.getIdentifier("x_p_paymaintitle2", "id"));
        closeIcon = findViewById(Utils.getIdentifier("imgClose", "id"));

        Utils.setSDKBg(container);
        Utils.setSDKTextColor(titleTips);
        Utils.setSDKTextColor(priceText);
        Utils.setSDKTextColor(mainTitle);
        lineLeft.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
        lineRight.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
        lineText.setTextColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
        closeIcon.setColorFilter(Color.parseColor(SdkConfig.getInstance().getCloseColor()));

        GridView gridView = findViewById(Utils.getIdentifier("x_p_paygridview", "id"));
        // The list is created before the adapter and shared with it by reference. Setting selected
        // flags on these objects is therefore what the adapter shows after a refresh.
        items = new ArrayList<>();

        addPayItems();

        adapter = new PayAdapter(activity, items, new PayAdapter.ItemListener() {
            @Override
            public void onItemSelected(PayAdapter.PayItem item) {
                selectedPayType = item.type;
                for (PayAdapter.PayItem i : items) {
                    i.selected = false;
                }
                item.selected = true;
                adapter.notifyDataSetChanged();
            }
        });
        // setupGrid reads items.size(), so it must run after addPayItems has filled the list.
        setupGrid(gridView);
        gridView.setAdapter(adapter);

        // The pay button gets a rounded rectangle filled with the theme colour from SdkConfig.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(Utils.getDimen(Utils.getIdentifier("qb_px_20", "dimen")));
        drawable.setColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
        payButton.setBackground(drawable);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onPayTypeSelected(selectedPayType);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is reported through EPSDK's payCancleCallback, so the caller learns that
                // the flow ended without a chosen type.
                dismiss();
                EPSDK.getInstance().payCancleCallback();
            }
        });

    }

    /**
     * priceText is assigned in initViews, which runs from onCreate, so this must be called after
     * show(). The given string is displayed after a ￥ sign.
     */
    public void setPrice(String price) {
        priceText.setText("￥" + price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = Utils.getIdentifier("v_p_pay_simple_layout", "layout");
        setContentView(layoutId);
        // With cancel and outside-touch disabled, the back key and taps outside do not close the
        // dialog, so it closes through its pay and close buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();

    }

}
