/*
 * Serializable model of one product's detail page: identity, prices as text, stock, images,
 * ratings, coupons, postage, membership, auto-delivery and self-declaration fields, plus nested
 * lists for add-on groups, buy-together items, variants and related, recommended and combine-buy
 * products. Those product lists reuse MProductdetaildata itself, so one instance can hold a tree
 * of product records, and default Java serialization walks that whole tree along with every nested
 * bean. Nested static classes describe the sub-records. Fields hold whatever is assigned to them,
 * and nothing here checks or converts values.
 */
package com.Galtania.bean;

import com.Galtania.model.Variance;

import java.io.Serializable;
import java.util.List;

public class MProductdetaildata implements Serializable {

    public String productId;
    public String productName;
    public String productDisplayTitle;
    public String productPriceValue;

    public String productSRP;
    public String productPrice;
    public String productOurPrice;
    public String productSave;
    public String productStock;
    public String productStockColor;
    /**
     * These are plain arrays, not lists, and nothing here keeps productImagesThumb the same length
     * as productImages.
     */
    public String[] productImages;
    public String[] productImagesThumb;
    public String productBrand;
    public String productCategory;
    public String productCategoryPath;
    public String productDescription;

    public String isPlusProduct;
    public String relatedProductText;
    //本产品推荐开关
    public String showRecommendProduct;
    /**
     * The rating count is a float here, while RelatedPlusProductArrayBean and
     * ProductPlusPreselectedArrayBean hold it as an int, so copying a value between them needs an
     * explicit cast.
     */
    public float productRatingCount;
    public String productCallOut;
    public String productReviews;
    public String showProductRatingStar;
    public String showProductReviewsText;
    /**
     * It has the same element type as buyTogetherDataArray; each entry is one
     * ProductPlusDataArrayBean group.
     */
    public List<ProductPlusDataArrayBean> productPlusDataArray;
    public String productPlusSelectMessage;
    public String isFavourite;
    public String productImage;
    public String showAddToCartBtn;
    public String showViewDetailsBtn;
    public String ShowAltProduct;
    /**
     * A single alternative-product banner; altProductsArray below holds a list of the
     * AltProductsArrayBean form, which adds displayType and imageURL.
     */
    public AltProductBean altProduct;
    public List<ProductImagesVideosBean> productImagesVideos;
    public List<AltProductsArrayBean> altProductsArray;
    public String showCouponData;
    public String checkCoupon;
    public String couponMessage;
    /**
     * This resolves to the nested MProductdetaildata.ViewDetailsLandingDataBean, whose landingData
     * is a String; the same-named class inside CouponDataArrayBean uses an int instead.
     */
    public ViewDetailsLandingDataBean viewDetailsLandingData;

    public String productNameIcon;
    public List<IntervalFullData> intervalArray;

    public String recommendProductText;
    /**
     * Each entry is a full MProductdetaildata, so an entry can carry its own nested lists, and its
     * unset fields stay null just as they do in the top-level record.
     */
    public List<MProductdetaildata> recommendProductArray;

    public List<MProductdetaildata> relatedProductArray;
    public List<RelatedPlusProductArrayBean> relatedPlusProductArray;

    public String productPostage;
    public String productPostageColor;

    /**
     * The simple name resolves to the nested MProductdetaildata.Membership below, not to
     * MembershipDataList.Membership.
     */
    public Membership membership;

    public String productListMessage;

    /**
     * These are per-campaign coupon entries, kept alongside the single-coupon fields
     * showCouponData, checkCoupon and couponMessage above, which use the same names.
     */
    public List<CouponDataArrayBean> couponDataArray;

    /* 产品列表子类 */
    public List<ProductListGroupBean> productListGroup;

    /* Suggested product combinations 搭配购数组 */
    public List<MProductdetaildata> combineBuyProductArray;
    /* Combination SAVE price burst */
    public String combineBuySaveValue;
    /* Combination Title */
    public String combineBuyTitle;
    /* Display Combination */
    public String showCombineBuy;


    /* 变体 */
    public List<Variance> productVariance;

    public String relatedPlusProductTitle;
    public String relatedPlusProductDisplayType;

    public String preselectAutoDelivery;/**是否钩选自动配送 */
    public String canAutoDelivery;/**是否支持自动配送 */
    public String autoDeliveryMessage;/*更改提示语*/
    /**
     * The auto-delivery price, info URL, text and text colour are all strings, like the other
     * price fields in this class, so any arithmetic needs parsing first.
     */
    public String autoDeliveryProductPrice;
    public String autoDeliveryDiscountInfoURL;
    public String autoDeliveryDiscountText;
    public String autoDeliveryDiscountTextColor;

    /**
     * The declaration text and its hasCustomerSelfDeclaration setting are both strings; neither is
     * a boolean.
     */
    public String customerSelfDeclaration;
    public String hasCustomerSelfDeclaration;/*客户self-declaration 是否要钩选*/

    /**
     * Reuses ProductPlusDataArrayBean, the element type of productPlusDataArray, for the
     * buy-together groups; buyTogetherPreselectedArray holds single product entries.
     */
    public List<ProductPlusDataArrayBean> buyTogetherDataArray;
    public List<ProductPlusPreselectedArrayBean> buyTogetherPreselectedArray;
    public String buyTogetherTitle;
    /**
     * This is an int, so an unset parent id reads as 0 rather than null, unlike the String ids
     * elsewhere in this class.
     */
    public int buyTogetherParentProductId;

    /**
     * The field is typed Object, so a reader must check its runtime type before casting it, for
     * example to CartPanelCmsDataBean. Java serialization of the whole record succeeds only when
     * the value held here is serializable or null.
     */
    public Object cartPanelCmsData;

    /**
     * Membership panel for the product: display text, icons, landing target, level, points and
     * eligibility, with background, next level and progress bar taken from MMembership's nested
     * types.
     */
    public static class Membership implements Serializable{

        public MMembership.Background background;

        public String title;
        public String text;
        public String icon;
        public String subIcon;
        public String landingType;
        public String landingData;
        public String backgroundImage;
        public String iconStar;
        public String level;

        /**
         * This is separate from iconStar above, and nothing here links the two.
         */
        public String icon_star;
        /**
         * Boxed Double values may be null; unboxing a null into a double throws
         * NullPointerException, so check for null before any arithmetic.
         */
        public Double points;
        public Double unearned_points;
        public MMembership.NextMembershipLevel nextMembershipLevel;
        /**
         * This is a primitive, so it reads false when never set.
         */
        public boolean eligible_brand;

        public MMembership.ProgressBar progressBar;
    }

    /**
     * Wraps a single Popup; unlike most nested classes here, it is not Serializable.
     */
    public static class MembershipWelcome {
        public MProductdetaildata.Popup popup;
    }

    public static class Popup {

        public String title;
        public String image;
        public String text;
    }

    /**
     * One alternative-product banner entry with colour, message, display type, image and landing
     * target.
     */
    public static class AltProductsArrayBean implements Serializable {

        public String BGColor;
        public String Message;
        public String displayType;
        public String imageURL;
        public String landingType;
        public String landingData;
    }

    public static class AltProductBean implements Serializable {

        public String Message;
        public String BGColor;
        public String landingType;
        public String landingData;
    }

    /**
     * One gallery item that holds an image URL and two video URLs side by side, with a type string
     * beside them.
     */
    public static class ProductImagesVideosBean implements Serializable {

        public String type;
        public String imageURL;
        public String videoURL;
        public String videoWebURL;
    }

    public static class ViewDetailsLandingDataBean implements Serializable {

        public String landingType;
        public String landingData;
        public String message;
        public String messageColor;
    }

    /**
     * Compact entry for a related plus product. Its rating count is an int, and preselection is
     * given two ways: as full product entries and as a bare list of boxed Integer ids, whose
     * elements may be null.
     */
    public static class RelatedPlusProductArrayBean implements Serializable {

        public String productId;
        public String productName;
        public String productImage;
        public String showProductReviewsText;
        public int productRatingCount;
        public String productReviews;
        public String showProductRatingStar;
        public String productPrice;

        public List<ProductPlusPreselectedArrayBean> preselectedPlusProductDataArray;
        public List<Integer> preselectedProductIdArray;
    }

    /**
     * A titled group whose products are full MProductdetaildata records.
     */
    public static class ProductListGroupBean implements Serializable {

        public String title;
        public List<MProductdetaildata> productArray;

    }

    /**
     * One add-on group keyed by an int plusId. It holds the selectable products, three single
     * references of the same entry type, and tag groups; nothing here keeps those single
     * references in step with productListArray.
     */
    public static class ProductPlusDataArrayBean implements Serializable {

        public int plusId;
        public String plusName;
        public List<ProductPlusPreselectedArrayBean> productListArray;
        public ProductPlusPreselectedArrayBean selectedProductData;
        public ProductPlusPreselectedArrayBean mProductPlusPreselectedArrayBean;
        public ProductPlusPreselectedArrayBean mProductPlusPreselectedArrayBean_ls;
        public List<TagGroupArrayBean> tagGroupArray;

        /**
         * A named tag group; isChecked starts false and is the only field that does not hold group
         * content.
         */
        public static class TagGroupArrayBean implements Serializable {

            public int groupId;
            public String groupName;
            public List<TagArrayBean> tagArray;
            public boolean  isChecked=false;

            /**
             * One tag with an int id, a name, property text and the int product ids it lists.
             */
            public static class TagArrayBean implements Serializable {

                public int tagId;
                public String tagName;
                public String property;
                public List<Integer> productIdArray;
            }
        }
    }

    /**
     * One selectable product whose prices are doubles, unlike the String prices of the outer
     * class; its primitive fields read 0 or false when absent.
     */
    public static class ProductPlusPreselectedArrayBean implements Serializable {

        public String groupName;
        public int productId;
        public String productName;
        public String productListMessage;


        public double srp;
        public double currentPrice;
        public String showPrice;
        public double price;
        public String rebateValue;
        public String rebate;
        public int productRatingCount;
        public String productImage;
        /**
         * productReviews is typed Object here but String in the outer class, so its runtime type
         * must be checked before use.
         */
        public Object productReviews;
        public int onSaleId;
        public String showSRP;
        public boolean showProductReviewsText;
        public boolean showProductRatingStar;
        public int plusTagGroupId;

        /**
         * This is a double, so absent data reads 0.0, not null.
         */
        public double autoDeliveryPrice;

    }

    /**
     * One coupon campaign entry; its viewDetailsLandingData uses the nested class declared below,
     * not the outer class of the same name.
     */
    public static class CouponDataArrayBean implements Serializable {

        public String showCouponData;
        public int couponCampaignId;
        public String checkCoupon;
        public String couponMessage;
        public String showViewDetailsBtn;
        public ViewDetailsLandingDataBean viewDetailsLandingData;

        /**
         * Inside CouponDataArrayBean, this class hides
         * MProductdetaildata.ViewDetailsLandingDataBean, and its landingData is an int instead of
         * a String.
         */
        public static class ViewDetailsLandingDataBean implements Serializable {

            public String landingType;
            public int landingData;
            public String message;
            public String messageColor;
        }
    }

    /**
     * Cart panel content block: titles, images, landing target, promotion id, display style for
     * each screen size, and a list of display items. It is not Serializable, and its gaData uses
     * MShopping1.GaDataBean, while each DisplayDataBean uses its own nested GaDataBean.
     */
    public static class CartPanelCmsDataBean {

        public String landingType;
        /**
         * landingData is an int here, while DisplayDataBean.landingData is a String.
         */
        public int landingData;
        public String title;
        public String strikeTitle;
        public String subTitle;
        public String imageURL;
        public String imageURLDesktop;
        public String settingURL;
        public int promotionId;
        public MShopping1.GaDataBean gaData;
        public String displayType;
        public String hasTitle;
        public String hasMoreButton;
        public DisplayStyleBean displayStyle;
        public List<DisplayDataBean> displayData;


        /**
         * Separate mobile and desktop settings with identical fields: an int count, image ratio
         * text and a style string.
         */
        public static class DisplayStyleBean {

            public MobileBean mobile;
            public DesktopBean desktop;

            public static class MobileBean {

                public int count;
                public String imageRatio;
                public String style;
            }

            public static class DesktopBean {

                public int count;
                public String imageRatio;
                public String style;
            }
        }

        /**
         * One display item with an int rank, its own promotion id, landing target, gaData and a
         * list of buttons.
         */
        public static class DisplayDataBean {

            public String displayType;
            public int rank;
            public String title;
            public String description;
            public String subTitle;
            public String imageURL;
            public String imageURLDesktop;
            public String landingType;
            public String landingData;
            public String formatType;
            public int promotionId;
            public String settingURL;
            public GaDataBean gaData;
            public List<ButtonArrayBean> buttonArray;

            /**
             * A nested GaDataBean that adds promoImpression; it is distinct from the
             * MShopping1.GaDataBean used by the enclosing panel.
             */
            public static class GaDataBean {

                public String category;
                public String value;
                public String label;
                public PromoImpressionBean promoImpression;

                public static class PromoImpressionBean {

                    public int id;
                    public String name;
                    public String creative;
                    public String position;
                }
            }

            /**
             * One button's name, background and text colours, landing target and URL.
             */
            public static class ButtonArrayBean {

                public String buttonName;
                public String buttonBGColor;
                public String buttonTextColor;
                public String landingType;
                public String landingData;
                public String URL;
            }
        }
    }
}
