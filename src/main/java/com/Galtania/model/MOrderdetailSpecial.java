package com.Galtania.model;

import com.Galtania.bean.MCheckout;
import com.ab.model.AbResult;

import java.util.List;

/**
 * result is an int here, 1000 in the example, while MOrderdetailResult keeps it as text.
 */
public class MOrderdetailSpecial extends AbResult {


    /**
     * result : 1000
     * info : TEST
     */

    public int result;
    public String info;
    public DetailArrayBean detailArray;

    public static class DetailArrayBean {

        public MCheckout.DynamicMessageBean dynamicMessage;
        public String orderId;
        public String userName;
        public String shippingAddress;
        public String shippingAddressOneLine;
        public String orderStatus;
        /**
         * orderStatusId is an int and orderStatus is text; they arrive separately and are not
         * cross-checked here.
         */
        public int orderStatusId;
        public String deliveryInstructions;
        public String postageAndHandle;
        public String subTotal;
        public String atl;
        public String totalAmount;
        public String coupon;
        public String totalPaid;
        public String contactNumber;
        public String postageMethod;
        /**
         * showPayNowBtn, canConfirmReceive and canWriteReview are text flags; compare them as
         * strings.
         */
        public String showPayNowBtn;
        public String canConfirmReceive;
        public String canWriteReview;
        public String otherAmount;
        public String balance;
        /**
         * The only numeric amount; the rest are formatted text like "$27.20". As a double, sums of
         * cents can be inexact: 0.1 + 0.2 gives 0.30000000000000004.
         */
        public double totalPaymentAmount;

        /**
         * productId : 5901
         * productName : Millwood Chalkall - Broken Brown (BB7FQ) 169ml / 4.25lb (V)
         * productPrice : $27.20
         * quantity : 1
         * listMessage : <b>Available Date :</b> September 12, 2017 The product can not be purchased until<br>
         */

        public List<ProductArrayBean> productArray;
        public List<ProductPlusArrayBean> productPlusArray;
        public List<OrderPaymentArrayBean> orderPaymentArray;

        public static class ProductArrayBean {
            public int productId;
            public String productName;
            public String productImage;
            public String productPrice;
            public int quantity;
            /**
             * Holds HTML markup such as "<b>" and "<br>", kept as raw text.
             */
            public String listMessage;
        }

        public static class OrderPaymentArrayBean {

            /**
             * paymentTime : 1515310306
             * paymentStatus : Success
             * paymentMethod : Stripe
             * paymentId : 2
             * paymentAmount : $100
             */

            public String paymentTime;
            public String paymentStatus;
            public String paymentMethod;
            public int paymentId;
            /**
             * paymentAmount is text with its currency sign, e.g. "$100"; paymentTime above is also
             * text though the example is all digits, so parse both before comparing.
             */
            public String paymentAmount;
            public String receiptNumber;
        }

        public static class ProductPlusArrayBean {
            /**
             * productId : 17532
             * productName : *SALE* Stella and Chewy's FREEZE-DRIED RAW BACKCOUNTRY RAW BITES BEEF 16OZ
             * productPrice : $15.00
             * productCategory : Dog,Cat,Accessories & Dental Care,In Stock Items,Supplies & Treats,Food & Treats
             * productBrand : Stella and Chewy's
             * listMessage : <b>Available Date :</b> October 04, 2017 The product can not be purchased until<br>
             * quantity : 1
             * plusProductArray : []
             */

            public int productId;
            public String productName;
            public String productImage;
            public String productPrice;
            public String productCategory;
            public String productBrand;
            public String listMessage;
            public int quantity;
            /**
             * Typed List<?>, so elements are whatever the parser builds; the example sends an
             * empty list.
             */
            public List<?> plusProductArray;
        }
    }
}
