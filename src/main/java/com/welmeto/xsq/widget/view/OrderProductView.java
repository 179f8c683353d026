/*
 * Shows the product block of an order form. It takes the image and title from an ActModel, then
 * builds price, face price and quantity rows from a TicketDetail, each as HTML with a fixed label
 * and a grey value. It also fills the event time and remark, plus a delivery-time row that appears
 * only when a time is given. Each argument is handled independently, so a null model or a null
 * detail leaves its own views unchanged.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.xsq.model.TicketDetail;
import com.welmeto.xsq.model.base.ActModel;

public class OrderProductView extends LinearLayout {

    private ImageView productImg;
    private TextView productTitle;
    private TextView productPrice;
    private TextView productFaceprice;
    private TextView productBuyCount;
    private TextView productEvent;
    private TextView productArea;
    private TextView vSendTime;
    private View sendTimeLayout;

    public OrderProductView(Context context) {
        // Delegates so both constructors share one initialisation path.
        this(context, null);
    }

    public OrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        initAttribute(attrs);
        initView();
    }

    private void initAttribute(AttributeSet attrs) {

    }

    private void initView() {
        // Inflating with this as the root attaches the children to this view, which is why the
        // lookups below can call findViewById on this directly.
        View.inflate(getContext(), R.layout.view_order_product, this);

        productImg = (ImageView) findViewById(R.id.product_img);
        productTitle = (TextView) findViewById(R.id.product_title);
        productPrice = (TextView) findViewById(R.id.product_price);
        productFaceprice = (TextView) findViewById(R.id.product_faceprice);
        productBuyCount = (TextView) findViewById(R.id.count);
        productEvent = (TextView) findViewById(R.id.event);
        productArea = (TextView) findViewById(R.id.area);
        vSendTime = (TextView) findViewById(R.id.sendTime);
        sendTimeLayout = findViewById(R.id.sendTimeLayout);
    }

    public void setData(ActModel actModel, TicketDetail ticketDetail,String tckCount,String sendTime) {
        if(actModel != null) {
            // ImageLoader both loads and crops the image into the view.
            ImageLoader.loadAndCrop(actModel.getActImgUrl(), productImg);
            productTitle.setText(actModel.getActName());
        }
        if (ticketDetail != null) {
            // The &nbsp; runs pad two-character labels so their colons line up with the
            // three-character face-price label. The value is greyed through an HTML font tag.
            String priceTxt = "售&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;价："+ "<font color=" + "'" + "#999999" + "'>" +
                    getContext().getString(R.string.sell_txt3, ticketDetail.getUnitPrice()) + "</font>";
            productPrice.setText(Html.fromHtml(priceTxt));

            priceTxt = "票&nbsp;&nbsp;面&nbsp;&nbsp;价："+ "<font color=" + "'" + "#999999" + "'>" +
                    getContext().getString(R.string.sell_txt3, ticketDetail.getFacePrice()) + "</font>";
            productFaceprice.setText(Html.fromHtml(priceTxt));

            // The count string from the caller is joined directly to the detail's unit text, with
            // no separator between them.
            priceTxt = "数&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;量："+ "<font color=" + "'" + "#999999" + "'>" +
                    tckCount+ticketDetail.getUnit() + "</font>";
            productBuyCount.setText(Html.fromHtml(priceTxt));
            productEvent.setText(ticketDetail.getActTimeDesc());
            // The area row shows the ticket detail's remark text.
            productArea.setText(ticketDetail.getRemark());
        }
        // The delivery-time row is switched both ways, so reusing the view with an empty time
        // hides a previously shown row.
        if (!TextUtils.isEmpty(sendTime)) {
            sendTimeLayout.setVisibility(View.VISIBLE);
            vSendTime.setText(sendTime);
        } else {
            sendTimeLayout.setVisibility(View.GONE);
        }
    }
}
