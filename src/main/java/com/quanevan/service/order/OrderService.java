package com.quanevan.service.order;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.order.model.CommodityPriceResponse;
import com.quanevan.service.order.model.CommodityResponse;
import com.quanevan.service.order.model.GeneralHourResponse;
import com.quanevan.service.order.model.OrderResponse;
import com.quanevan.service.order.model.TotalPriceResponse;
import com.quanevan.service.order.model.SOrderInfo;
import com.quanevan.service.order.model.eGoodsSourceType;

import java.util.List;

/**
 * The institution's records of its students' course deals (purchases, refunds, switches). No
 * payment is taken here: an order is a record the server keeps.
 */
public class OrderService extends BaseService {
    public OrderService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "order";
    }

    /** The order, with its status. */
    public void getOrder(String orderId, ResponseCallback<OrderResponse> callback) {
        send("getOrder", OrderResponse.class, callback, "orderId", orderId);
    }

    /** What the student has spent on the institution's courses. */
    public void getTotalPrice(String userId, ResponseCallback<TotalPriceResponse> callback) {
        send("getTotalPrice", TotalPriceResponse.class, callback, "userId", userId);
    }

    /** The student's general hours left. */
    public void getGeneralHours(String userId, ResponseCallback<GeneralHourResponse> callback) {
        send("getGeneralHours", GeneralHourResponse.class, callback, "userId", userId);
    }

    /** Records a refund of general hours: the line's period (hours), pay price and kept money. */
    public void refundGeneralHours(String userId, SOrderInfo line, String description, String operateDate,
            ResponseCallback<OrderResponse> callback) {
        send("refundGeneralHours", OrderResponse.class, callback, "userId", userId, "orderInfo", line,
                "description", description, "operateDate", operateDate);
    }

    /**
     * Records a refund of the student's order lines: the hours, given hours and money that each
     * line takes back; the answer holds the refund order.
     */
    public void refundCourse(String userId, List<SOrderInfo> orderInfos, String description, String operateDate,
            ResponseCallback<OrderResponse> callback) {
        send("refundCourse", OrderResponse.class, callback, "userId", userId, "orderInfos", orderInfos,
                "description", description, "operateDate", operateDate);
    }

    /** The courses and course cards the institution sells by class hours (those with a price package). */
    public void getCommodities(ResponseCallback<CommodityResponse> callback) {
        send("getCommodities", CommodityResponse.class, callback);
    }

    /** The price packages of a course (or course card). */
    public void getCommodityPrices(String commodityId, eGoodsSourceType goodsType, ResponseCallback<CommodityPriceResponse> callback) {
        send("getCommodityPrices", CommodityPriceResponse.class, callback, "commodityId", commodityId, "goodsType", goodsType);
    }

    /**
     * Records a switch: the outgoing lines give back what they take (as a refund does), the
     * incoming lines become new order lines of the student; the answer holds the switch order.
     */
    public void switchCourse(String userId, List<SOrderInfo> outInfos, List<SOrderInfo> inInfos, String description,
            String operateDate, String belongerId, ResponseCallback<OrderResponse> callback) {
        send("switchCourse", OrderResponse.class, callback, "userId", userId, "outInfos", outInfos, "inInfos", inInfos,
                "description", description, "operateDate", operateDate, "belongerId", belongerId);
    }
}
