/*
 * Drives the shopping cart screen. It fetches the cart over the network and renders the items,
 * summary rows, voucher feedback and a membership panel from the reply. It also sends quantity
 * changes, deletions, voucher codes and auto-service interval changes back to the server. Replies
 * arrive in onSuccess and onFail2, keyed by request path; several of them end in refreshTask,
 * which fetches the cart again so the screen is rebuilt from the server's current state. Other
 * classes reach this screen through numbered disposeMsg messages and the static lists and fields,
 * and onDestroy empties the two static lists. The flags isOnresume, isView and isShowError decide
 * what the next refresh does and shows.
 */
package com.Galtania.act;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.ada.CheckcampaignAdapter;
import com.Galtania.ada.CartAdapter;
import com.Galtania.ada.Data;
import com.Galtania.bean.BeanUpdateCart;
import com.Galtania.bean.CartArray;
import com.Galtania.bean.CartArrayData;
import com.Galtania.bean.IntervalFullData;
import com.Galtania.bean.MCheckout;
import com.Galtania.item.CartBottom;
import com.Galtania.item.DialogBottom;
import com.Galtania.item.DialogCartPopup;
import com.Galtania.item.TextNew;
import com.Galtania.model.BaseResult;
import com.Galtania.model.CartRequest;
import com.Galtania.model.CurrentActiveCampaignResult;
import com.Galtania.model.HeaderData;
import com.Galtania.model.MCartArrayResult;
import com.Galtania.model.MCheckoutResult;
import com.Galtania.model.ModelCodeCart;
import com.Galtania.model.TokenResult;
import com.Galtania.swipemenulistview.MySwipeMenuListView;
import com.Galtania.swipemenulistview.SwipeMenu;
import com.Galtania.swipemenulistview.SwipeMenuCreator;
import com.Galtania.swipemenulistview.SwipeMenuItem;
import com.Galtania.swipemenulistview.SwipeMenuListView;
import com.Galtania.utils.GlideLoader;
import com.Galtania.utils.TextUtil;
import com.Galtania.view.MyListView;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.app.SeriConstant;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.framewidget.Constant;
import com.framewidget.F;
import com.framewidget.model.CampaignArray;
import com.framewidget.view.CallBackOnly;
import com.framewidget.zxing.SimpleScannerActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mdx.framework.Frame;
import com.mdx.framework.imageview.MImageView;
import com.mdx.framework.utility.Helpers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends AbActivity implements View.OnClickListener
{
    private ImageView btn_xiayibu;
    /**
     * Set to this in onCreate and used as the Context for intents, adapters and toasts, including
     * inside anonymous listeners.
     */
    private CartActivity mActivity = null;
    /**
     * Replaced by a new CartAdapter on every doCartResult, built from that load's list.
     */
    CartAdapter adapter = null;
    /**
     * Items from the latest cart reply, replaced as a whole by doCartResult and possibly null if
     * the reply had no item array. Messages 3 and 6 and the swipe menu read it.
     */
    private List<CartArrayData> cartlist = new ArrayList<CartArrayData>();
    private MySwipeMenuListView list_caidan;
    private MyListView list_caidan1;

    /**
     * Double-back latch: true for 2000 ms after the first back press, during which a second press
     * finishes the app.
     */
    private Boolean isExit = false;
    /**
     * Static so other classes can read and fill these lists; onDestroy empties both so their
     * contents do not carry over to the next cart screen.
     */
    public static List<CartArrayData> choselist = new ArrayList<>();
    public static List<CartArrayData> deletelist = new ArrayList<>();

    private TextView cart_total;
    /**
     * Touch-down coordinates in list pixels, recorded on ACTION_DOWN, compared on ACTION_MOVE and
     * reset to 0 on ACTION_UP.
     */
    private int localWigth = 0;
    private int localHeigth = 0;
    /**
     * Set outside this class before message 6 is sent: the product id to change and its new
     * quantity. pickProdId must be non-null by then, because message 6 calls equals on it.
     */
    public static String pickProdId;
    public static String pickQty;
    private ScrollView scrollview;
    CartArrayData cartdata;
    /**
     * When true, onResume refreshes the cart. Message 5 clears it so the resume that may follow
     * does not refresh before the delayed voucher request; refreshTask sets it back to true.
     */
    public boolean isOnresume = true;
    /**
     * Latest parsed cart reply. Message 2 and the add-to-existing button read addToExistingTitle
     * from it, so a cart must have loaded before either is used.
     */
    public MCartArrayResult mloginresult;
    /**
     * True only when the latest reply's showAddToExistingButton is the string "true"; onClick uses
     * it to choose between the bottom dialog and going straight to checkout.
     */
    public boolean isAuto;
    /**
     * Set by gun so that the next doCartResult keeps the voucher message visible instead of
     * clearing the code field; doCartResult resets it after one use.
     */
    public boolean isShowError;
    /**
     * Latest voucher reply. doCartResult reads its result only while isShowError is set, to pick
     * the error or the plain field background.
     */
    public ModelCodeCart mModelCodeCart;
    /**
     * Cart payload of the latest successful reply, or null. After a failed reply it still holds
     * the previous cart, which the membership section then renders.
     */
    CartArray shoppingCartArray;
    private LinearLayout mLinearLayout_Summary, discount_summary, memberlay, goldlay, pointslay;
    private LinearLayout mLinearLayout_content;
    private Button cart_ate;
    private LinearLayout bottom;
    private Button edit_done;
    private TextView discount;
    private TextView points;
    private TextView title;
    private ImageView icon, save_discount_image;
    private TextView save_discount;
    private MImageView membership;
    private LinearLayout mLinearLayout_add_ShowAltProduct, mLinearLayout_gan, mLinearLayout_discount;
    private TextView info;
    private LinearLayout progresslay;
    private TextView progressTitle;
    private TextView text;
    private ImageView image;
    private FrameLayout progressframe, progressgold;
    private ImageView endImage;
    private EditText mEditText;
    /**
     * Last unearned-points value shown. It stays null until the first membership render; after
     * that, a change in the value starts the points pulse animation.
     */
    private Double memberPoints = null;
    /**
     * Membership tier name from the latest load; the memberlay click compares it with "basic" and
     * "green".
     */
    private String level;
    /**
     * Landing target for the basic tier; passed to com.Galtania.F.go2Where when memberlay is
     * clicked.
     */
    private String landingType;
    private String landingData;
    /**
     * Amount still needed for the next tier, where 0 means reached. The memberlay click at green
     * level compares it with 0, which unboxes it, so it must be set before that click.
     */
    private Double missing;
    private ProgressBar progressBar;
    private ImageView close_btn_gold;
    private ImageView cancel;
    private TextView goldText;
    private TextView goldTitle;
    private LottieAnimationView confettiAnimation;
    private TextView mTextView_apply;
    private TextView mTextView_error;
    private TextView mTextView_go;
    /**
     * Shared show/hide toggle for the progress and gold panels: 0 means hidden, 1 means shown. The
     * member, cancel and gold-close buttons all flip this one value.
     */
    private int viewProgress = 0;
    /**
     * Makes the alternative-product title views build only once per activity instance: 0 until the
     * first load that has titles, then 1.
     */
    private int firstLoad = 0;
    private ImageView mImageView_saomiao;
    /**
     * Set to true by cartUpdate and to false by onResume. When the next tier is reached,
     * doCartResult shows the gold panel directly only while this is true.
     */
    private boolean isView = false;
    private String httpResponse;
    /**
     * Kept so that the previous layout listener can be removed before a new one is added on each
     * green-level refresh; without this, one listener per refresh would pile up on the progress
     * bar.
     */
    private ViewTreeObserver.OnGlobalLayoutListener endImageLayoutListener;
    CurrentActiveCampaignResult currentActiveCampaignResult;
    /**
     * Copied from each cart load so the discount dialog can show the campaign lines and both
     * totals without a new request.
     */
    List<CampaignArray> campaignArrays = new ArrayList<>();
    String subTotal, totalAmount;
    /**
     * Static and shared with other classes; it starts as an empty string.
     */
    public static String postageMethodId = "";
    /**
     * Discount summary dialog, created anew each time it is opened.
     */
    Dialog dialog;
    MCheckout mShoppingCartArray;
    private TokenResult mTokenResult;
    /**
     * Payment nonce, requested after each cart load and passed to CheckoutActivity by message 3.
     * It is null until the first nonce reply arrives.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view fields are bound in initView before swipeList and setClick attach listeners to
        // them. The cart itself is loaded by onResume, which runs next while isOnresume is still
        // true.
        setContentView(R.layout.cart, false);
        mActivity = this;
        initView();
        swipeList();
        setClick();
        // Only the header banner is requested here, and headerTask skips it when no user id is
        // set.
        headerTask();
    }

    @Override
    public void disposeMsg(int what, Object msg)
    {
        // Message codes: 0 reloads the header, 1 reloads the cart, 2 opens add-to-existing, 3 goes
        // to checkout, 4 deletes an item, 5 applies a voucher code, 6 sends a quantity change and
        // 7 changes an auto-service interval.
        switch (what)
        {
            case 0:
                headerTask();
                break;
            case 1:
                refreshTask();
                break;
            case 2:
                Intent intent = new Intent(mActivity, ActAddToExisting.class);
                intent.putExtra("title", mloginresult.addToExistingTitle);
                startActivity(intent);
                break;
            case 3:
                // Checkout is blocked on an empty list. The mToken extra carries whatever token
                // holds at this moment, which is null if no nonce reply has arrived yet.
                if (cartlist.size() == 0)
                {
                    AbToastUtil.showToast(this, "Shopping cart is empty");
                    return;
                }
                Intent intent2 = new Intent(this, CheckoutActivity.class);
                intent2.putExtra("mToken", token);
                startActivity(intent2);
                break;
            case 4:
                // msg must be the CartArrayData to delete. productId is parsed as an int, so a
                // non-numeric id throws NumberFormatException here.
                final CartArrayData cAD = (CartArrayData) msg;
                // The remove event is logged before the request goes out, so it is recorded even
                // if the delete fails.
                go2RemoveAnalyst(cAD);
                CartRequest mRequest = new CartRequest();
                mRequest.setUuid(SeriConstant.UUID);
                mRequest.setDeviceToken(SeriConstant.deviceToken);
                mRequest.setId(Integer.parseInt(cAD.productId));
                mRequest.setProductCartKey(cAD.productCartKey);
                // The reply goes to cartUpdateSuccess, which refreshes the cart when the result is
                // "1".
                cartDelete(mRequest);
                break;
            case 5:
                // Cleared before the delay so that a resume in the next second does not refresh
                // the cart ahead of the voucher request.
                isOnresume = false;
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // msg.toString() is the code. The reply reaches gun through onSuccess or
                        // onFail2, and gun keeps the message visible across its refresh.
                        loadUrlNs("common/apply_voucher_code.php?request=", "code", msg.toString(), "deviceToken", SeriConstant.deviceToken);
                    }
                }, 1000);
                break;
            case 6:
                BeanUpdateCart beanUpdateCart = new BeanUpdateCart();
                beanUpdateCart.action = "update";
                CartRequest mRequest2 = new CartRequest();
                // Each item is walked. cartUpdate is called for every item whose productId equals
                // pickProdId, each time with pickQty and the same request object, so two items
                // with one product id give two requests.
                for (CartArrayData mData : cartlist)
                {
                    BeanUpdateCart.BeanProductArray beanProductArray = new BeanUpdateCart.BeanProductArray();
                    beanProductArray.productCartKey = mData.productCartKey;
                    beanProductArray.productId = mData.productId;
                    beanProductArray.quantity = mData.productQuantity;
                    beanUpdateCart.productArray.add(beanProductArray);
                    if (pickProdId.equals(mData.productId))
                    {
                        mRequest2.setUuid(SeriConstant.UUID);
                        mRequest2.setDeviceToken(SeriConstant.deviceToken);
                        mRequest2.setId(Integer.parseInt(mData.productId));
                        mRequest2.setInterval(2);
                        mRequest2.setProductCartKey(mData.productCartKey);
                        mRequest2.setQuantity(pickQty);
                        cartUpdate(mRequest2);
                    }
                }
                break;
            case 7:
                // msg must be an IntervalFullData. The update_user_session_cart reply leads to
                // refreshTask in onSuccess.
                IntervalFullData intervalFullData = (IntervalFullData) msg;
                loadUrlNs("users/update_user_session_cart.php?request=",
                        "action", "updateAutoService",
                        "autoServiceType", intervalFullData.autoServiceType,
                        "productId", intervalFullData.productId,
                        "intervalId", intervalFullData.intervalId
                );
                break;
        }
    }

    /**
     * Handles replies to both update and delete. A result of "1" starts refreshTask, and the
     * dialog stays up until doCartResult hides it. Any other result hides the dialog and shows a
     * toast. A null reply does nothing, and exceptions, such as a null result field, are printed
     * and swallowed.
     */
    private final Consumer<BaseResult> cartUpdateSuccess = new Consumer<BaseResult>()
    {
        @Override
        public void accept(BaseResult cartArrayData)
        {
            try
            {
                if (cartArrayData != null)
                {
                    if (cartArrayData.result.equals("1"))
                    {
                        refreshTask();
                    }
                    else
                    {
                        hideDialog();
                        AbToastUtil.showToast(CartActivity.this, "Update Failed!");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private void cartUpdate(CartRequest mRequest2)
    {
        showDialog();
        // Marks the next cart render as following an update made on this screen, so a reached next
        // tier shows the gold panel directly.
        isView = true;
        // subscribe comes from the base class; the call carries F.auth as a bearer token and
        // passes the reply to cartUpdateSuccess.
        subscribe(getServiceV2().cartUpdate(mRequest2, "Bearer " + F.auth), cartUpdateSuccess);
    }

    private void cartDelete(CartRequest mRequest)
    {
        showDialog();
        // Unlike cartUpdate, this leaves isView unchanged, so the render after a delete keeps the
        // previous panel choice.
        subscribe(getServiceV2().cartDelete(mRequest, "Bearer " + F.auth), cartUpdateSuccess);
    }

    /**
     * 初始化view
     */
    public void initView()
    {
        btn_xiayibu = (ImageView) findViewById(R.id.btn_xiayibu);
        mLinearLayout_content = (LinearLayout) findViewById(R.id.mLinearLayout_content);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        mLinearLayout_Summary = (LinearLayout) findViewById(R.id.mLinearLayout_Summary);
        pointslay = (LinearLayout) findViewById(R.id.pointslay);
        discount_summary = (LinearLayout) findViewById(R.id.discount_summary);
        progressframe = (FrameLayout) findViewById(R.id.frame_progress);
        progressgold = (FrameLayout) findViewById(R.id.frame_gold);
        progresslay = (LinearLayout) findViewById(R.id.layout_progress);
        endImage = (ImageView) findViewById(R.id.endImage);
        image = (ImageView) findViewById(R.id.image);
        mImageView_saomiao = (ImageView) findViewById(R.id.mImageView_saomiao);
        cancel = (ImageView) findViewById(R.id.close_btn);
        close_btn_gold = (ImageView) findViewById(R.id.close_btn_gold);
        list_caidan = (MySwipeMenuListView) findViewById(R.id.list_caidan);
        progressTitle = (TextView) findViewById(R.id.progress_title);
        text = (TextView) findViewById(R.id.text);
        cart_total = (TextView) findViewById(R.id.cart_total);
        mEditText = (EditText) findViewById(R.id.mEditText);
        discount = (TextView) findViewById(R.id.discount);
        title = (TextView) findViewById(R.id.title);
        points = (TextView) findViewById(R.id.points);
        icon = (ImageView) findViewById(R.id.icon);
        save_discount = (TextView) findViewById(R.id.save_discount);
        save_discount_image = (ImageView) findViewById(R.id.save_discount_image);
        memberlay = (LinearLayout) findViewById(R.id.layout_member);
        membership = (MImageView) findViewById(R.id.mMembership);
        info = (TextView) findViewById(R.id.info);
        mTextView_apply = (TextView) findViewById(R.id.mTextView_apply);
        mTextView_error = (TextView) findViewById(R.id.mTextView_error);
        mTextView_go = (TextView) findViewById(R.id.mTextView_go);
        mLinearLayout_discount = (LinearLayout) findViewById(R.id.mLinearLayout_discount);
        mLinearLayout_gan = (LinearLayout) findViewById(R.id.mLinearLayout_gan);
        mLinearLayout_add_ShowAltProduct = (LinearLayout) findViewById(R.id.mLinearLayout_add_ShowAltProduct);
        edit_done = (Button) findViewById(R.id.cart_done);
        cart_ate = (Button) findViewById(R.id.cart_ate);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        list_caidan1 = (MyListView) findViewById(R.id.list_caidan1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        goldlay = (LinearLayout) findViewById(R.id.layout_gold);
        goldTitle = (TextView) findViewById(R.id.gold_title);
        goldText = (TextView) findViewById(R.id.gold_text);
        confettiAnimation = (LottieAnimationView) findViewById(R.id.confettiAnimation);
        // Behaviour depends on level. Basic opens the landing target. Green toggles between all
        // panels hidden and either the gold panels (missing is 0) or the progress frame. Any other
        // level hides all three.
        memberlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ("basic".equals(level))
                {
                    com.Galtania.F.go2Where(landingType, landingData, CartActivity.this);
                }
                else if ("green".equals(level))
                {
                    if (viewProgress == 0)
                    {
                        viewProgress = 1;
                        // The Double is unboxed for the comparison, so this needs missing to have
                        // been set by a membership render.
                        if (missing == 0)
                        {
                            progressframe.setVisibility(View.GONE);
                            goldlay.setVisibility(View.VISIBLE);
                            progressgold.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            progressframe.setVisibility(View.VISIBLE);
                            goldlay.setVisibility(View.GONE);
                            progressgold.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        viewProgress = 0;
                        progressframe.setVisibility(View.GONE);
                        goldlay.setVisibility(View.GONE);
                        progressgold.setVisibility(View.GONE);
                    }
                }
                else
                {
                    progressframe.setVisibility(View.GONE);
                    goldlay.setVisibility(View.GONE);
                    progressgold.setVisibility(View.GONE);
                }
            }
        });
        // Toggles only the gold panels, using the shared viewProgress. Example: after memberlay
        // opened the progress frame (viewProgress 1), a tap here sets it to 0 and hides the gold
        // panels, while the progress frame stays visible.
        close_btn_gold.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (viewProgress == 0)
                {
                    viewProgress = 1;
                    progressgold.setVisibility(View.VISIBLE);
                    goldlay.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewProgress = 0;
                    progressgold.setVisibility(View.GONE);
                    goldlay.setVisibility(View.GONE);
                }
            }
        });
        // Toggles only the progress frame, using the same shared viewProgress as the other two
        // buttons.
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (viewProgress == 0)
                {
                    viewProgress = 1;
                    progressframe.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewProgress = 0;
                    progressframe.setVisibility(View.GONE);
                }
            }
        });
        list_caidan.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
        discount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent(CartActivity.this, DiscountActivity.class);
                    // The campaign array is passed as a JSON string. Before any cart has loaded,
                    // shoppingCartArray is null, and the exception is caught so nothing opens.
                    intent.putExtra("campaignArray", new Gson().toJson(shoppingCartArray.campaignArray));
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        mTextView_apply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String code = mEditText.getText().toString();
                // An empty code shows a hint and sends nothing. Otherwise the request goes out at
                // once; unlike message 5, this path leaves isOnresume unchanged.
                if (TextUtil.isEmpty(code))
                {
                    Helpers.toast("Enter code or scan QR code", CartActivity.this);
                    return;
                }
                loadUrlNs("common/apply_voucher_code.php?request=", "code", mEditText.getText().toString(), "deviceToken", SeriConstant.deviceToken);
            }
        });
        mImageView_saomiao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The scanner's result is not read here; when this screen resumes, onResume
                // refreshes the cart.
                startActivity(new Intent(CartActivity.this, SimpleScannerActivity.class));
            }
        });
        mTextView_go.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(CartActivity.this, MyvoucherActivity.class);
                startActivity(intent);
            }
        });
        discount_summary.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // doCartResult enables this row only when the cart's totalDiscount is something
                // other than "$0.00".
                getDiscountView();
            }
        });
    }

    private void getDiscountView()
    {
        // The dialog is filled from campaignArrays, subTotal and totalAmount as stored by the last
        // cart load, not from a new request.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_discount_voucher);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(new CheckcampaignAdapter(this, campaignArrays));
        TextView subTotalTv = (TextView) dialog.findViewById(R.id.subTotal);
        TextView totalTv = (TextView) dialog.findViewById(R.id.total);
        subTotalTv.setText(subTotal);
        totalTv.setText(totalAmount);
        dialog.show();
        // Once shown, the window is made full width and content height, with a transparent
        // background, the DialogAnimation style and bottom gravity, so it reads as a bottom sheet.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 设置侧滑菜单
     */
    public void swipeList()
    {
        // The list is kept from taking focus inside the outer ScrollView.
        list_caidan.setFocusable(false);
        // Each row gets one menu item, at index 0: the 90 dp delete button.
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {
            @Override
            public void create(SwipeMenu menu)
            {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());

                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("Delete");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        list_caidan.setMenuCreator(creator);

        // listener item click event
        list_caidan.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                // Index 0 is the only menu item. position indexes cartlist, and the chosen item is
                // kept in cartdata.
                switch (index)
                {
                    case 0:
                        cartdata = cartlist.get(position);
                        break;
                }
            }
        });

        // set SwipeListener
        list_caidan.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
        {

            @Override
            public void onSwipeStart(int position)
            {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position)
            {
                // swipe end
            }
        });
        // decide whether the outer ScrollView may intercept touches on the list
        list_caidan.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // Coordinates of the finger-down point, truncated to whole pixels, used as
                        // the origin for the move checks below.
                        localWigth = (int) event.getX();
                        localHeigth = (int) event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int ggl = (int) event.getX();
                        int yyl = (int) event.getY();
                        // Both checks call the same method, and the vertical one runs last, so it
                        // decides. Example: down at y 200, move to y 100 gives a difference of
                        // 100, which is at least 80, so the ScrollView may intercept and scroll.
                        // Move to y 150 instead gives 50, so the list keeps the gesture.
                        if (localWigth - ggl > 10 || localWigth - ggl < 10)
                            scrollview.requestDisallowInterceptTouchEvent(true);
                        else
                            scrollview.requestDisallowInterceptTouchEvent(false);
                        if (localHeigth - yyl >= 80 || localHeigth - yyl < -80)
                            scrollview.requestDisallowInterceptTouchEvent(false);
                        else
                            scrollview.requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        localWigth = 0;
                        localHeigth = 0;
                        break;
                }

                // Returning false lets the list still handle every event itself, including the
                // swipe menu.
                return false;
            }
        });
    }

    private int dp2px(int dp)
    {
        // Converts density-independent pixels to screen pixels. Example: at a density of 2.0, 90
        // dp gives 180 px; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * 设置其单击事件
     */
    public void setClick()
    {
        btn_xiayibu.setOnClickListener(this);
        edit_done.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        // The static lists are emptied before super.onDestroy so the next cart screen starts with
        // neither list holding items.
        choselist.clear();
        deletelist.clear();
        super.onDestroy();
    }

    /**
     * 记录开始结账的统计事件
     */
    public void go2Analyst()
    {
        // doCartResult calls this on every load with a non-null item array, so begin_checkout is
        // logged on each cart refresh. Each price passes through com.Galtania.F.getRealPrice, and
        // the currency is fixed. Any exception, such as a null cart, is printed and swallowed, so
        // analytics cannot stop the render.
        try
        {
            List<Bundle> ecommerceItems = new ArrayList<>();
            for (CartArrayData temp : shoppingCartArray.cartArray)
            {
                Bundle item = new Bundle();
                item.putString(FirebaseAnalytics.Param.ITEM_ID, temp.productId);
                item.putString(FirebaseAnalytics.Param.ITEM_NAME, temp.productName);
                item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, temp.productCategory);
                item.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "");
                item.putString(FirebaseAnalytics.Param.ITEM_BRAND, temp.productBrand);
                item.putDouble(FirebaseAnalytics.Param.PRICE, com.Galtania.F.getRealPrice(temp.productPrice));
                ecommerceItems.add(item);
            }
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CURRENCY, "AUD");
            params.putString(FirebaseAnalytics.Param.COUPON, shoppingCartArray.coupon);
            params.putDouble(FirebaseAnalytics.Param.VALUE, com.Galtania.F.getRealPrice(shoppingCartArray.totalAmount));
            params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecommerceItems.toArray(new Parcelable[ecommerceItems.size()]));
            com.Galtania.F.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Logs remove_from_cart for one item. The value is that item's productPrice as is, with no
     * quantity applied; exceptions are printed and swallowed.
     */
    public void go2RemoveAnalyst(final CartArrayData temp)
    {
        try
        {
            Bundle item = new Bundle();
            item.putString(FirebaseAnalytics.Param.ITEM_ID, temp.productId);
            item.putString(FirebaseAnalytics.Param.ITEM_NAME, temp.productName);
            item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, temp.productCategory);
            item.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "");
            item.putString(FirebaseAnalytics.Param.ITEM_BRAND, temp.productBrand);
            item.putDouble(FirebaseAnalytics.Param.PRICE, com.Galtania.F.getRealPrice(temp.productPrice));

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CURRENCY, "AUD");
            params.putDouble(FirebaseAnalytics.Param.VALUE, com.Galtania.F.getRealPrice(temp.productPrice));
            params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[] {item});
            com.Galtania.F.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 请求接口刷新所有task
     */
    public void refreshTask()
    {
        // Resets isOnresume so later resumes refresh again and closes the soft keyboard. With no
        // user id it sends nothing. The reply matches the "app/users/cart?uuid=" prefix in
        // onSuccess, which requests a nonce and then renders the cart.
        isOnresume = true;
        F.closeSoftKey(this);
        if (TextUtil.isEmpty(F.userId))
            return;
        loadUrlNs("app/users/cart?uuid=" + SeriConstant.UUID);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // isView is cleared first, so the render after a resume shows the progress layout rather
        // than the gold panel.
        if (isOnresume)
        {
            isView = false;
            refreshTask();
        }
    }

    /**
     * 显示优惠码结果并刷新购物车
     */
    public void gun(String url)
    {
        // Parses a voucher reply from either the success or the failure path. messageColor must be
        // a colour string that Color.parseColor accepts, or it throws IllegalArgumentException.
        // isShowError makes the next render keep this message visible instead of clearing the code
        // field.
        mModelCodeCart = com.Galtania.F.json2Model(url, ModelCodeCart.class);
        mTextView_error.setText(mModelCodeCart.message);
        mTextView_error.setTextColor(Color.parseColor(mModelCodeCart.messageColor));
        isShowError = true;
        refreshTask();
    }

    @Override
    public void onFail2(String url, String result)
    {
        // These two paths still carry a response body on failure, and it is parsed like a success,
        // so the server's voucher error text or cart reply is shown.
        if (url.equals("common/apply_voucher_code.php?request="))
        {
            gun(result);
        }
        if (url.equals("users/get_user_session_cart.php?request="))
        {
            doCartResult(result);
        }
    }

    @Override
    public void onSuccess(String url, String result)
    {
        // Older PHP paths are matched exactly; the app/users paths are matched by prefix because
        // they end with a uuid query value.
        if (url.equals("users/delete_user_session_cart.php?request="))
        {
            refreshTask();
        }
        else if (url.equals("common/apply_voucher_code.php?request="))
        {
            gun(result);
        }
        else if (url.equals("users/update_user_session_cart.php?request=")
                || url.equals("users/update_user_session_cart.php?request=")
        )
        {
            refreshTask();
        }
        else if (url.equals("common/get_header_data.php?request="))
        {
            // The banner is hidden when the title is empty. Its background and text colours change
            // only when the reply supplies them, so otherwise the colours already set stay.
            HeaderData data = AbJsonUtil.fromJson(result, HeaderData.class);
            if (!TextUtils.isEmpty(data.headerData.title))
            {
                info.setVisibility(View.VISIBLE);
            }
            else
            {
                info.setVisibility(View.GONE);
            }
            info.setText(data.headerData.title);
            if (!TextUtils.isEmpty(data.headerData.backgroundColor))
            {
                info.setBackgroundColor(Color.parseColor(data.headerData.backgroundColor));
            }
            if (!TextUtils.isEmpty(data.headerData.fontColor))
            {
                info.setTextColor(Color.parseColor(data.headerData.fontColor));
            }
            info.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startActivity(new Intent(CartActivity.this, HeadDataActivity.class));
                }
            });
        }
        else if (url.equals("users/get_user_session_cart.php?request="))
        {
            doCartResult(result);
        }
        else if (url.equals("users/get_shopping_cart_summary.php?request="))
        {
            // The checkout summary is only stored in mShoppingCartArray; nothing on screen
            // changes.
            MCheckoutResult mCheckoutResult = AbJsonUtil.fromJson(result, MCheckoutResult.class);
            if (mCheckoutResult != null)
            {
                mShoppingCartArray = mCheckoutResult.shoppingCartArray;
            }
        }
        else if (url.equals("payment/get_braintree_nonce_token.php?request="))
        {
            mTokenResult = AbJsonUtil.fromJson(result, TokenResult.class);
            token = mTokenResult.paymentMethodNonce;
        }
        else if (url.startsWith("app/users/cart?uuid="))
        {
            // The nonce request goes out before the cart is rendered; token is filled when its
            // reply reaches the nonce branch below.
            loadUrl("app/users/payment/braintree/nonce?uuid=" + SeriConstant.UUID);
            doCartResult(result);
        }
        else if (url.equals("campaign/get_current_active_campaign.php?request="))
        {
            currentActiveCampaignResult = AbJsonUtil.fromJson(result, CurrentActiveCampaignResult.class);
        }
        else if (url.startsWith("app/users/payment/braintree/nonce?uuid="))
        {
            mTokenResult = AbJsonUtil.fromJson(result, TokenResult.class);
            token = mTokenResult.paymentMethodNonce;
        }
        else if (url.startsWith("app/users/membership?uuid="))
        {
            // Scans the membership array for the entry named "membership" whose data is an object,
            // and renders it the way doCartResult's membership section does. Every entry needs a
            // "name" and a "data" member, because both are dereferenced.
            Gson gson = new Gson();
            JsonObject jsonObject = JsonParser.parseString(result).getAsJsonObject();
            JsonArray jsonArray = jsonObject.getAsJsonArray("membership");
            for (int i = 0; i < jsonArray.size(); i++)
            {
                JsonObject data2 = jsonArray.get(i).getAsJsonObject();
                String name = data2.get("name").getAsString();
                JsonElement jsonElement = data2.get("data");
                if (jsonElement.isJsonObject() && name.equals("membership"))
                {
                    JsonObject json = jsonElement.getAsJsonObject();
                    Data data = gson.fromJson(json, Data.class);
                    level = data.level;
                    GlideLoader.loadImage(data.icon, membership, 0);
                    // For the basic tier, data.progressBar must be non-null, because missing is
                    // read from it.
                    if (data.level.equals("basic"))
                    {
                        missing = data.progressBar.missing;
                        landingType = data.landingType;
                        landingData = data.landingData;
                    }
                    else if (data.level.equals("green"))
                    {
                        if (data.progressBar != null)
                        {

                            // The Double missing is unboxed and compared with 0. Zero means the
                            // next tier is reached, and its gold colours go to goldlay.
                            if (data.progressBar.missing == 0)
                            {
                                missing = data.progressBar.missing;
                                progressframe.setVisibility(View.GONE);
                                goldTitle.setText(data.nextMembershipLevel.title);
                                goldText.setText(data.nextMembershipLevel.subTitle);
                                getGradientBackground(Color.parseColor(data.nextMembershipLevel.background.left), Color.parseColor(data.nextMembershipLevel.background.right), data.progressBar.missing.intValue());
                                confettiAnimation.playAnimation();
                            }
                            else
                            {
                                missing = data.progressBar.missing;
                                progressBar.setVisibility(View.VISIBLE);
                                goldlay.setVisibility(View.GONE);
                                progressgold.setVisibility(View.GONE);
                                progressTitle.setText(data.progressBar.title);
                                // missing is cut to an int for the text. Example: 37.8 shows as
                                // "$37".
                                String t = "You are just <b>$" + data.progressBar.missing.intValue() + "</b> away from reaching <font color='#0A6230'>" + data.progressBar.nextMemberLevel
                                        + "</font> and unlocking exclusive benefits, perks, and discounts!";
                                // target sets the bar's maximum, yearToDate the main progress and
                                // current, when present, the secondary progress.
                                progressBar.setMax(data.progressBar.target.intValue());
                                progressBar.setProgress(data.progressBar.yearToDate.intValue());
                                int process = Color.parseColor(data.progressBar.barColor);
                                int fg = Color.parseColor(data.progressBar.bar2Color);
                                int bg = Color.parseColor(data.progressBar.barBGColor);
                                getGradientBackground(Color.parseColor(data.background.left), Color.parseColor(data.background.right), data.progressBar.missing.intValue());
                                if (data.progressBar.current != null)
                                {
                                    progressBar.setSecondaryProgress(data.progressBar.current.intValue());
                                }
                                text.setText(Html.fromHtml(t, Html.FROM_HTML_MODE_COMPACT));
                                GlideLoader.loadImage(data.progressBar.icon, image, 0);
                                // After each layout, endImage is moved so its centre sits at the
                                // end of the progress. Example: bar width 600, progress 30 of 120
                                // gives 150 px; with endImage 40 wide, the shift is 130. A maximum
                                // of 0 makes the ratio NaN or infinite.
                                progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                                {
                                    @Override
                                    public void onGlobalLayout()
                                    {
                                        int progress;
                                        if (data.progressBar.current != null)
                                        {
                                            progress = progressBar.getSecondaryProgress();
                                        }
                                        else
                                        {
                                            progress = progressBar.getProgress();
                                        }
                                        int maxProgress = progressBar.getMax();
                                        float progressWidth = progressBar.getWidth() * ((float) progress / maxProgress);
                                        float offsetX = progressWidth - endImage.getWidth() / 2f;
                                        endImage.setTranslationX(offsetX);
                                    }
                                });
                            }
                        }
                    }
                    else
                    {
                        // Tiers other than basic and green show the next-tier text and colours; a
                        // null progressBar or missing is passed as 0, which puts the gradient on
                        // goldlay.
                        progressframe.setVisibility(View.GONE);
                        goldTitle.setText(data.nextMembershipLevel.title);
                        goldText.setText(data.nextMembershipLevel.subTitle);
                        int left = Color.parseColor(data.nextMembershipLevel.background.left);
                        int right = Color.parseColor(data.nextMembershipLevel.background.right);
                        if (data.progressBar != null)
                        {
                            if (data.progressBar.missing != null)
                            {
                                getGradientBackground(left, right, data.progressBar.missing.intValue());
                            }
                            else
                            {
                                getGradientBackground(left, right, 0);
                            }
                        }
                        else
                        {
                            getGradientBackground(left, right, 0);
                        }
                    }
                }
            }
        }
    }

    public void doCartResult(String result)
    {
        // A result of 1 renders the cart; any other value shows the server's info text. The
        // membership section below runs in both cases whenever shoppingCartArray is non-null, and
        // the dialog is hidden at the end or in the catch block.
        mloginresult = AbJsonUtil.fromJson(result, MCartArrayResult.class);
        if (mloginresult.result == 1)
        {
            mLinearLayout_Summary.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            shoppingCartArray = mloginresult.shoppingCartArray;
            // A missing cart or a missing membership is treated as empty: the summary, bottom bar
            // and panels are hidden and the tab badge is cleared. AwesomeActivity.instance must
            // exist at this point.
            if (shoppingCartArray == null || shoppingCartArray.membership == null)
            {
                mLinearLayout_Summary.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                goldlay.setVisibility(View.GONE);
                progressframe.setVisibility(View.GONE);
                Constant.cartnum = "";
                AwesomeActivity.instance.setNum();
                AwesomeActivity.instance.cartnum.setVisibility(View.GONE);
            }
            if (shoppingCartArray != null)
            {
                // cartlist may become null here when the cart has no item array; the size check
                // below treats that as empty.
                cartlist = shoppingCartArray.cartArray;
                if (shoppingCartArray.cartArray != null)
                    go2Analyst();
            }
            else
            {
                cartlist = new ArrayList<CartArrayData>();
            }
            if (shoppingCartArray != null)
            {
                cart_total.setText(shoppingCartArray.totalAmount);
                subTotal = shoppingCartArray.subTotal;
                totalAmount = shoppingCartArray.totalAmount;
                campaignArrays = shoppingCartArray.campaignArray;
            }
            else
            {
                cart_total.setText("");
            }
            if (shoppingCartArray != null && shoppingCartArray.membershipWelcome != null && shoppingCartArray.membershipWelcome.popup != null)
            {
                showMembershipPopup(shoppingCartArray.membershipWelcome.popup.title,
                        shoppingCartArray.membershipWelcome.popup.text,
                        shoppingCartArray.membershipWelcome.popup.image);
            }
            // For a non-empty list, the badge shows the sum of quantities. Example: quantities
            // "2", "1" and "3" give "6". A quantity that is not an integer string throws here,
            // outside the try block.
            if (cartlist != null && cartlist.size() > 0)
            {
                adapter = new CartAdapter(mActivity, cartlist, shoppingCartArray);
                list_caidan1.setAdapter(adapter);
                int Num = 0;
                for (int i = 0; i < cartlist.size(); i++)
                {
                    Num += Integer.parseInt(cartlist.get(i).productQuantity);
                }
                Constant.cartnum = "" + Num;
                AwesomeActivity.instance.setNum();
                mEditText.setHint(shoppingCartArray.couponPlaceholder);
                mTextView_go.setText(shoppingCartArray.showAllCouponBtnName);
                // This is a plain string comparison, so only the exact text "$0.00" counts as no
                // discount and disables the summary row.
                if (!shoppingCartArray.totalDiscount.equals("$0.00"))
                {
                    discount_summary.setEnabled(true);
                    save_discount.setText("Saved " + shoppingCartArray.totalDiscount);
                    save_discount_image.setVisibility(View.VISIBLE);
                }
                else
                {
                    discount_summary.setEnabled(false);
                    save_discount.setText("");
                    save_discount_image.setVisibility(View.GONE);
                }
            }
            else
            {
                // An adapter over an empty list is still set, so the previous load's rows
                // disappear from the list.
                List<CartArrayData> cartArrayData = new ArrayList<>();
                adapter = new CartAdapter(mActivity, cartArrayData, shoppingCartArray);
                list_caidan1.setAdapter(adapter);
                Constant.cartnum = "";
                AwesomeActivity.instance.setNum();
                AwesomeActivity.instance.cartnum.setVisibility(View.GONE);
            }
            try
            {
                // The title views are built only on the first load that has titles (firstLoad).
                // Later loads only show or hide the container, so changed titles appear only once
                // the screen is recreated.
                if (shoppingCartArray != null && shoppingCartArray.titleArray != null && shoppingCartArray.titleArray.size() > 0)
                {
                    mLinearLayout_add_ShowAltProduct.setVisibility(View.VISIBLE);
                    if (firstLoad == 0)
                    {
                        firstLoad = 1;
                        mLinearLayout_add_ShowAltProduct.removeAllViews();
                        for (CartArray.TitleArrayBean title : shoppingCartArray.titleArray)
                        {
                            // Titles with an empty displayType get no view.
                            if (!TextUtil.isEmpty(title.displayType))
                            {
                                View view = TextNew.getView(CartActivity.this, null);
                                TextNew cb = (TextNew) view.getTag();
                                cb.set(title);
                                mLinearLayout_add_ShowAltProduct.addView(view);
                            }
                        }
                    }
                }
                else
                {
                    mLinearLayout_add_ShowAltProduct.setVisibility(View.GONE);
                }
                // Summary rows are rebuilt on every load, using one CartBottom view per
                // summaryListArray entry.
                mLinearLayout_content.removeAllViews();
                if (shoppingCartArray != null && shoppingCartArray.summaryListArray != null)
                {
                    for (CartArray.SummaryListArrayBean temp : shoppingCartArray.summaryListArray)
                    {
                        View view = CartBottom.getView(this, null);
                        CartBottom cb = (CartBottom) view.getTag();
                        cb.set(temp);
                        mLinearLayout_content.addView(view);
                    }
                }
                // isAuto is reset on every load. Only the exact string "true" turns it on and
                // configures the button's text, colour and click.
                if (mloginresult.showAddToExistingButton != null)
                {
                    isAuto = false;
                    if (mloginresult.showAddToExistingButton.equals("true"))
                    {
                        isAuto = true;
                        cart_ate.setText(mloginresult.showAddToExistingButtonText);
                        cart_ate.setBackgroundColor(Color.parseColor(mloginresult.showAddToExistingButtonBGColor));
                        cart_ate.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                Intent intent = new Intent(mActivity, ActAddToExisting.class);
                                intent.putExtra("title", mloginresult.addToExistingTitle);
                                startActivity(intent);
                            }
                        });
                    }
                }
                else
                {
                    isAuto = false;
                }
                // After a voucher reply, result 0 gives the error background and any other result
                // the gray one; the message is shown once and the flag cleared. Any other refresh
                // empties the code field and hides the message.
                if (isShowError)
                {
                    if (mModelCodeCart.result == 0)
                    {
                        mLinearLayout_gan.setBackgroundResource(R.drawable.shape_error);
                    }
                    else
                    {
                        mLinearLayout_gan.setBackgroundResource(R.drawable.shape_gray);
                    }
                    mTextView_error.setVisibility(View.VISIBLE);
                    isShowError = false;
                }
                else
                {
                    mEditText.setText("");
                    mTextView_error.setVisibility(View.GONE);
                    mLinearLayout_gan.setBackgroundResource(R.drawable.shape_gray);
                }
            }
            catch (Exception e)
            {
                // An exception here returns early, so the membership section is not reached on
                // this load; the progress dialog is still hidden.
                e.printStackTrace();
                hideDialog();
                return;
            }
        }
        else
        {
            // On failure the summary and bottom bar stay visible and the server's info text is
            // shown in a toast.
            mLinearLayout_Summary.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            Toast.makeText(mActivity, mloginresult.info, Toast.LENGTH_SHORT).show();
        }
        // This section runs after either branch above, so after a failed reply it re-renders the
        // membership of the previous cart.
        if (shoppingCartArray != null && shoppingCartArray.membership != null)
        {
            level = shoppingCartArray.membership.level;
            membership.setObj(shoppingCartArray.membership.icon);
            landingType = shoppingCartArray.membership.landingType;
            landingData = shoppingCartArray.membership.landingData;
            // Basic tier: the points row is hidden and the title styled. The background image
            // loads through a CustomTarget so that the drawable becomes the layout's background
            // rather than filling an ImageView.
            if (shoppingCartArray.membership.level.equals("basic"))
            {
                pointslay.setVisibility(View.GONE);
                title.setText(shoppingCartArray.membership.text);
                title.setTextSize(10);
                title.setTextColor(Color.parseColor("#206D37"));
                Glide.with(this)
                        .load(shoppingCartArray.membership.backgroundImage)
                        .into(new CustomTarget<Drawable>()
                        {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
                            {
                                memberlay.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder)
                            {
                            }
                        });
            }
            else if (shoppingCartArray.membership.level.equals("green"))
            {
                if (shoppingCartArray.membership.progressBar != null)
                {
                    // Next tier reached. With isView set, the gold panels are shown. Otherwise the
                    // progress bar is made visible and the gold panels hidden, but the gold text
                    // and gradient are still prepared. Confetti plays in both cases.
                    if (shoppingCartArray.membership.progressBar.missing == 0)
                    {
                        missing = shoppingCartArray.membership.progressBar.missing;
                        if (isView)
                        {
                            progressframe.setVisibility(View.GONE);
                            goldlay.setVisibility(View.VISIBLE);
                            progressgold.setVisibility(View.VISIBLE);
                            goldTitle.setText(shoppingCartArray.membership.nextMembershipLevel.title);
                            goldText.setText(shoppingCartArray.membership.nextMembershipLevel.subTitle);
                            getGradientBackground(Color.parseColor(shoppingCartArray.membership.nextMembershipLevel.background.left),
                                    Color.parseColor(shoppingCartArray.membership.nextMembershipLevel.background.right),
                                    shoppingCartArray.membership.progressBar.missing.intValue());
                            confettiAnimation.playAnimation();
                        }
                        else
                        {
                            progressBar.setVisibility(View.VISIBLE);
                            goldlay.setVisibility(View.GONE);
                            progressgold.setVisibility(View.GONE);
                            goldTitle.setText(shoppingCartArray.membership.nextMembershipLevel.title);
                            goldText.setText(shoppingCartArray.membership.nextMembershipLevel.subTitle);
                            getGradientBackground(Color.parseColor(shoppingCartArray.membership.nextMembershipLevel.background.left),
                                    Color.parseColor(shoppingCartArray.membership.nextMembershipLevel.background.right),
                                    shoppingCartArray.membership.progressBar.missing.intValue());
                            confettiAnimation.playAnimation();
                        }
                    }
                    else
                    {
                        // The tier is not yet reached: the progress bar shows yearToDate against
                        // target, with current as secondary progress when present.
                        missing = shoppingCartArray.membership.progressBar.missing;
                        progressBar.setVisibility(View.VISIBLE);
                        goldlay.setVisibility(View.GONE);
                        progressgold.setVisibility(View.GONE);
                        progressTitle.setText(shoppingCartArray.membership.progressBar.title);
                        String t = "You are just <b>$" + shoppingCartArray.membership.progressBar.missing.intValue()
                                + "</b> away from reaching <font color='#0A6230'>" + shoppingCartArray.membership.progressBar.nextMemberLevel
                                + "</font> and unlocking exclusive benefits, perks, and discounts!";
                        progressBar.setMax(shoppingCartArray.membership.progressBar.target.intValue());
                        progressBar.setProgress(shoppingCartArray.membership.progressBar.yearToDate.intValue());
                        int process = Color.parseColor(shoppingCartArray.membership.progressBar.barColor);
                        int fg = Color.parseColor(shoppingCartArray.membership.progressBar.bar2Color);
                        int bg = Color.parseColor(shoppingCartArray.membership.progressBar.barBGColor);
                        getGradientBackground(Color.parseColor(shoppingCartArray.membership.background.left),
                                Color.parseColor(shoppingCartArray.membership.background.right),
                                shoppingCartArray.membership.progressBar.missing.intValue());
                        if (shoppingCartArray.membership.progressBar.current != null)
                            progressBar.setSecondaryProgress(shoppingCartArray.membership.progressBar.current.intValue());
                        text.setText(Html.fromHtml(t, Html.FROM_HTML_MODE_COMPACT));
                        GlideLoader.loadImage(shoppingCartArray.membership.progressBar.icon, image, 0);
                        // The previous listener is removed first, so only one listener moves
                        // endImage on each layout.
                        if (endImageLayoutListener != null)
                            progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(endImageLayoutListener);
                        endImageLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @Override
                            public void onGlobalLayout()
                            {
                                int progress = 0;
                                // The membership is read when the layout happens, not when the
                                // listener is built, so the latest load's data is used.
                                if (shoppingCartArray.membership.progressBar != null)
                                {
                                    if (shoppingCartArray.membership.progressBar.current != null)
                                    {
                                        progress = progressBar.getSecondaryProgress();
                                    }
                                    else
                                    {
                                        progress = progressBar.getProgress();
                                    }
                                }
                                int maxProgress = progressBar.getMax();
                                float progressWidth = progressBar.getWidth() * ((float) progress / maxProgress);
                                float offsetX = progressWidth - endImage.getWidth() / 2f;
                                endImage.setTranslationX(offsetX);
                            }
                        };
                        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(endImageLayoutListener);
                    }
                }
                // The points row shows unearned_points cut to an int, with a leading "+".
                pointslay.setVisibility(View.VISIBLE);
                title.setTextColor(Color.parseColor("#000000"));
                GlideLoader.loadImage(shoppingCartArray.membership.icon_star, icon, 0);
                title.setText(shoppingCartArray.membership.text);
                points.setText("+" + shoppingCartArray.membership.unearned_points.intValue());
                // The first render only records the value. Later renders pulse the points text
                // from 1 to 1.5 times its size over 1000 ms and back (one reversed repeat), but
                // only when the Double differs by equals.
                if (memberPoints == null)
                {
                    memberPoints = shoppingCartArray.membership.unearned_points;
                }
                else
                {
                    if (!memberPoints.equals(shoppingCartArray.membership.unearned_points))
                    {
                        memberPoints = shoppingCartArray.membership.unearned_points;
                        PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f);
                        PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f);
                        ObjectAnimator bigshrinkAnim= ObjectAnimator.ofPropertyValuesHolder(points, pvhx, pvhy);
                        bigshrinkAnim.setDuration(1000);
                        bigshrinkAnim.setRepeatCount(1);
                        bigshrinkAnim.setRepeatMode(ObjectAnimator.REVERSE);
                        bigshrinkAnim.start();
                    }
                }

                Glide.with(this)
                        .load(shoppingCartArray.membership.backgroundImage)
                        .into(new CustomTarget<Drawable>()
                        {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
                            {
                                memberlay.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder)
                            {
                            }
                        });
            }
            else
            {
                // Any tier other than basic and green: gold-panel text and gradient, with missing
                // treated as 0 when absent, then the same points row, pulse and background as the
                // green tier.
                progressframe.setVisibility(View.GONE);
                goldTitle.setText(shoppingCartArray.membership.nextMembershipLevel.title);
                goldText.setText(shoppingCartArray.membership.nextMembershipLevel.subTitle);
                int left = Color.parseColor(shoppingCartArray.membership.nextMembershipLevel.background.left);
                int right = Color.parseColor(shoppingCartArray.membership.nextMembershipLevel.background.right);
                if (shoppingCartArray.membership.progressBar != null)
                {
                    if (shoppingCartArray.membership.progressBar.missing != null)
                    {
                        getGradientBackground(left, right, shoppingCartArray.membership.progressBar.missing.intValue());
                    }
                    else
                    {
                        getGradientBackground(left, right, 0);
                    }
                }
                else
                {
                    getGradientBackground(left, right, 0);
                }
                pointslay.setVisibility(View.VISIBLE);
                title.setTextColor(Color.parseColor("#000000"));
                GlideLoader.loadImage(shoppingCartArray.membership.icon_star, icon, 0);
                title.setText(shoppingCartArray.membership.text);
                points.setText("+" + shoppingCartArray.membership.unearned_points.intValue());
                if (memberPoints == null)
                {
                    memberPoints = shoppingCartArray.membership.unearned_points;
                }
                else
                {
                    if (!memberPoints.equals(shoppingCartArray.membership.unearned_points))
                    {
                        memberPoints = shoppingCartArray.membership.unearned_points;
                        PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f);
                        PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f);
                        ObjectAnimator bigshrinkAnim= ObjectAnimator.ofPropertyValuesHolder(points, pvhx, pvhy);
                        bigshrinkAnim.setDuration(1000);
                        bigshrinkAnim.setRepeatCount(1);
                        bigshrinkAnim.setRepeatMode(ObjectAnimator.REVERSE);
                        bigshrinkAnim.start();
                    }
                }

                Glide.with(this)
                        .load(shoppingCartArray.membership.backgroundImage)
                        .into(new CustomTarget<Drawable>()
                        {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
                            {
                                memberlay.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder)
                            {
                            }
                        });
            }
        }
        // Reached by both branches, so a successful update or delete that ends in a refresh always
        // closes its progress dialog here.
        hideDialog();
    }

    public void headerTask()
    {
        // With no user id set, no request is made. Otherwise the request sends the saved postal
        // code and city, and onSuccess renders the reply into the info banner.
        if (TextUtils.isEmpty(F.userId))
            return;
        loadUrlNToast("common/get_header_data.php?request=", "postcode", SeriConstant.postalCode, "suburb", SeriConstant.city);
    }

    @Override
    public void onClick(View clickView)
    {
        // When the add-to-existing option is on, a bottom dialog opens, and the tag of its
        // DialogBottom view configures it. Otherwise message 3 is sent through Frame.HANDLES to
        // "CartActivity" and handled in disposeMsg, which opens checkout.
        if (clickView.getId() == R.id.cart_done)//确定
        {
            if (isAuto)
            {
                View view = DialogBottom.getView(CartActivity.this, null);
                F.showBottomDialog(CartActivity.this, view, new CallBackOnly()
                {
                    @Override
                    public void goReturnDo(Dialog dialog)
                    {
                        DialogBottom cb = (DialogBottom) view.getTag();
                        cb.set(dialog, isAuto);
                    }
                });
            }
            else
            {
                Frame.HANDLES.sentAll("CartActivity", 3, null);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // A second press within 2000 ms finishes through Frame.finish; the delayed runnable
        // re-arms the latch after that window.
        if (!isExit)
        {
            isExit = true;
            AbToastUtil.showToast(this, "Press again to exit");
            new Handler().postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    isExit = false;
                }
            }, 2000);
        }
        else
        {
            Frame.finish();
        }

    }

    /**
     * doCartResult calls this whenever a cart reply carries a welcome popup, so it can appear on
     * each refresh. Both buttons only dismiss the dialog.
     */
    private void showMembershipPopup(String title, String text, String icon)
    {
        DialogCartPopup dialogCartPopup = new DialogCartPopup(this);
        dialogCartPopup.setTitle(title);
        dialogCartPopup.setText(text);
        dialogCartPopup.setIcon(icon);
        dialogCartPopup.show(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogCartPopup.getDialog().dismiss();
            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogCartPopup.getDialog().dismiss();
            }
        });
    }

    /**
     * missing chooses the target: a positive value colours the progress frame, while 0 or less
     * colours the gold layout. Callers pass missing.intValue(), so 0.5 becomes 0 and colours
     * goldlay.
     */
    private void getGradientBackground(int left, int right, int missing)
    {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {left, right});
        if (missing > 0)
        {
            progressframe.setBackground(gradientDrawable);
        }
        else
        {
            goldlay.setBackground(gradientDrawable);
        }
    }
}
