/*
 * Answer to order reads, refunds and switches: the one order involved.
 */
package com.quanevan.service.order.model;

import com.quanevan.service.common.ApiResult;

public class OrderResponse extends ApiResult {
    public SOrder order;
}
