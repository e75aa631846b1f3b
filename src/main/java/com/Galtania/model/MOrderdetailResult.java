/*
 * Order-detail response split into a header part, a body part and a separate MOrderdetail detail
 * object, with result and info strings and an appReview flag. HeaderArrayBean gives the page title
 * and a back button, whose landingType and landingData name where it leads. BodyArrayBean holds a
 * dynamic message that reuses MCheckout.DynamicMessageBean, a list of labeled order rows and a
 * menu list of MThankyoumenu entries. Field names match the keys of the sample payloads in the
 * comments.
 */
package com.Galtania.model;

import com.Galtania.bean.MCheckout;
import com.Galtania.bean.MOrderdetail;
import com.Galtania.bean.MThankyoumenu;
import com.ab.model.AbResult;

import java.util.List;

public class MOrderdetailResult extends AbResult {

    /**
     * result : 1000
     * info : TEST
     * appReview : false
     * headerArray : {"title":"TEST Order Details","backButton":{"type":"back","name":"Back","landingType":"productListNew","landingData":"1"}}
     * bodyArray : {"dynamicMessage":{"showButtonName":"","landingTo":"","toolTip":"","content":""},"orderDataArray":[{"name":"Order ID","nameColor":"","value":"211178123","valueColor":""},{"name":"Order Status","nameColor":"","value":"Delivered","valueColor":""},{"name":"Date","nameColor":"","value":"September 12, 2017","valueColor":""}],"menuArray":[{"menuId":"4","menuName":"Confirm Received","icon":"","mode":"dynamic","enable":"1","landingType":"productDetail","landingData":"2805","details":""},{"menuId":"5","menuName":"Leave Feedback","icon":"","mode":"dynamic","enable":"0","landingType":"productDetail","landingData":"2805","details":""},{"menuId":"6","menuName":"Contact Us","icon":"contactIcon.png","mode":"static","enable":"1","landingType":"productDetail","landingData":"564","details":""}]}
     */

    public String result;
    public String info;
    /**
     * A plain boolean, unlike the string result; it is false in the sample.
     */
    public boolean appReview;
    /**
     * title : TEST Order Details
     * backButton : {"type":"back","name":"Back","landingType":"productListNew","landingData":"1"}
     */

    public HeaderArrayBean headerArray;
    /**
     * dynamicMessage : {"showButtonName":"","landingTo":"","toolTip":"","content":""}
     * orderDataArray : [{"name":"Order ID","nameColor":"","value":"211178123","valueColor":""},{"name":"Order Status","nameColor":"","value":"Delivered","valueColor":""},{"name":"Date","nameColor":"","value":"September 12, 2017","valueColor":""}]
     * menuArray : [{"menuId":"4","menuName":"Confirm Received","icon":"","mode":"dynamic","enable":"1","landingType":"productDetail","landingData":"2805","details":""},{"menuId":"5","menuName":"Leave Feedback","icon":"","mode":"dynamic","enable":"0","landingType":"productDetail","landingData":"2805","details":""},{"menuId":"6","menuName":"Contact Us","icon":"contactIcon.png","mode":"static","enable":"1","landingType":"productDetail","landingData":"564","details":""}]
     */

    public BodyArrayBean bodyArray;

    /**
     * Kept apart from bodyArray; it holds one MOrderdetail object, not a list.
     */
    public MOrderdetail detailArray;

    /**
     * Reached as headerArray; it holds only the title and the nested back button.
     */
    public static class HeaderArrayBean {
        public String title;
        /**
         * type : back
         * name : Back
         * landingType : productListNew
         * landingData : 1
         */

        public BackButtonBean backButton;

        /**
         * Nested inside HeaderArrayBean, so it is reached as headerArray.backButton; all four of
         * its values are strings.
         */
        public static class BackButtonBean {
            public String type;
            public String name;
            public String landingType;
            public String landingData;
        }
    }

    /**
     * Reached as bodyArray; the type of its dynamicMessage is defined in MCheckout, so changes
     * there also change this response.
     */
    public static class BodyArrayBean {
        /**
         * showButtonName :
         * landingTo :
         * toolTip :
         * content :
         */

        public MCheckout.DynamicMessageBean dynamicMessage;
        /**
         * name : Order ID
         * nameColor :
         * value : 211178123
         * valueColor :
         */

        public List<OrderDataArrayBean> orderDataArray;
        /**
         * menuId : 4
         * menuName : Confirm Received
         * icon :
         * mode : dynamic
         * enable : 1
         * landingType : productDetail
         * landingData : 2805
         * details :
         */

        public List<MThankyoumenu> menuArray;

        /**
         * One label and value row of the order summary, with a separate color string for each
         * side; the colors are empty strings in the sample.
         */
        public static class OrderDataArrayBean {
            public String name;
            public String nameColor;
            public String value;
            public String valueColor;
        }

    }
}
