/*
 * Shows one pet's details and lets the user change its photo, open an editor for each field, then
 * save the update or delete the pet. onCreate loads the details by petId, and onSuccess copies
 * them into the shared XiaopeichongwulistActivity.mPet1 and into the views; onResume repaints from
 * mPet1 each time the screen returns. A gallery pick stores its file path in the static path
 * field, and the save button then uses the multipart upload in uploadImage when a path exists, or
 * changePetziliaoTask otherwise. Both send the same DES-encrypted JSON built from mPet1 and, on
 * result code 0, notify the pet list screens and close.
 */
package com.Galtania.act;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.item.PopMore;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.ModelPet;
import com.Galtania.utils.PermissionUtil;
import com.Galtania.utils.PopShowMore;
import com.Galtania.utils.RealPathUtils;
import com.Galtania.utils.TextUtil;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.DES;
import com.ab.view.CustomProgressDialog;
import com.mdx.framework.Frame;
import com.mdx.framework.imageview.MImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠物资料
 */
public class ChongwuziliaoActivity extends AbActivity implements View.OnClickListener {

    CustomProgressDialog dialog;
    public RelativeLayout avatorlay, namelay, zhongleilay, birthlay, sexlay, tizhonglay;
    private MImageView chongwuavator;
    private TextView chongwuziliaotitle;
    private ImageView btn_back, zhanghaoset;
    private EditText petname, remarktxt;
    private TextView petcate, petage, petweight, petsex;
    private TextView mTextView_tizhonglay;

    private Button btn_petdelete;
    /**
     * Static, so these values are held at class level and outlive any one instance; onSuccess and
     * onResume overwrite them from mPet1.
     */
    public static String zhonglei = "";
    public static String sex = "";
    public static String zhongleiId = "";
    public static String birth = "";
    public String imageId;
    private AbHttpUtil httpUtil;

    private String petId;
    public static File imageFile;
    public static String path;// 图库选择的图片路径,用来加载到当前页面
    /**
     * Request code for the gallery pick; onActivityResult matches it as the literal 1001, so both
     * must change together.
     */
    private int IMAGE_CODE_PICK = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chongwuziliaoset);
        petId = getIntent().getStringExtra("petId");
        // A fresh start clears any path left in the static field by an earlier visit, so an old
        // picked image is not uploaded; a restored instance keeps its pick.
        if (savedInstanceState == null) {
            path = null;
        }
        initView();
        setClick();
        // The reply arrives in onSuccess under this same path string, which is how onSuccess tells
        // the details reply from the delete reply.
        loadUrl("users/get_pet_details.php?request=", "petId", petId);
    }

    @Override
    public void onSuccess(String url, String content) {
        if (url.equals("users/get_pet_details.php?request=")) {
            // 填写宠物的信息
            XiaopeichongwulistActivity.mPet1 = F.json2Model(content, ModelPet.class).petDetails;

            // This local path hides the static picked-image field; it holds only the server's
            // image value.
            String path = XiaopeichongwulistActivity.mPet1.image;
            chongwuavator.setObj(path);
            petname.setText(XiaopeichongwulistActivity.mPet1.petName);
            petcate.setText(XiaopeichongwulistActivity.mPet1.petBreed);
            if (XiaopeichongwulistActivity.mPet1.petDOB != null) {
                // Only the part before the first space is kept, so a date followed by a time shows
                // just the date; a value with no space is used whole, and a null value leaves the
                // field and birth unchanged.
                if (XiaopeichongwulistActivity.mPet1.petDOB.contains(" ")) {
                    String date[] = XiaopeichongwulistActivity.mPet1.petDOB.split(" ");
                    petage.setText(date[0]);
                    birth = date[0];
                } else {
                    petage.setText(XiaopeichongwulistActivity.mPet1.petDOB);
                    birth = XiaopeichongwulistActivity.mPet1.petDOB;
                }
            }
            petweight.setText(XiaopeichongwulistActivity.mPet1.petWeight);
            imageId = XiaopeichongwulistActivity.mPet1.image;
            zhongleiId = XiaopeichongwulistActivity.mPet1.petTypeId;
            zhonglei = XiaopeichongwulistActivity.mPet1.petGender;
            sex = XiaopeichongwulistActivity.mPet1.petGender + "";
            petsex.setText(XiaopeichongwulistActivity.mPet1.petGender);

        } else if (url.equals("users/delete_pet.php?request=")) {
            // 删除宠物
            Frame.HANDLES.sentAll("FrgPetMenu,XiaopeichongwulistActivity,XuanzechongwulistActivity", 0, petId);
            finish();
        }
    }

    @Override
    public void disposeMsg(int what, Object obj) {
        switch (what) {
            case 0: {
                // Message 0 asks for confirmation first; only the positive button sends the delete
                // request, whose reply is handled in onSuccess.
                com.framewidget.F.yShoure(this, " Are you sure to delete this pet?", "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadUrl("users/delete_pet.php?request=", "petId", XiaopeichongwulistActivity.mPet1.petId);
                            }
                        });
            }
            break;
        }
    }

    public void initView() {
        httpUtil = AbHttpUtil.getInstance(this);
        chongwuavator = (MImageView) findViewById(R.id.chongwuavator);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        mTextView_tizhonglay = (TextView) findViewById(R.id.mTextView_tizhonglay);
        chongwuziliaotitle = (TextView) findViewById(R.id.chongwuziliaotitle);
        // Reads mPet1 during setup, so it must already be non-null when this screen starts or this
        // line throws.
        chongwuziliaotitle.setText(XiaopeichongwulistActivity.mPet1.petName);
        petname = (EditText) findViewById(R.id.petname);
        petcate = (TextView) findViewById(R.id.petcate);
        petage = (TextView) findViewById(R.id.petage);
        petweight = (TextView) findViewById(R.id.petweight);
        petsex = (TextView) findViewById(R.id.petsex);
        btn_petdelete = (Button) findViewById(R.id.btn_petdelete);

        avatorlay = (RelativeLayout) findViewById(R.id.avatorlay);
        namelay = (RelativeLayout) findViewById(R.id.namelay);
        zhongleilay = (RelativeLayout) findViewById(R.id.zhongleilay);
        birthlay = (RelativeLayout) findViewById(R.id.birthlay);
        sexlay = (RelativeLayout) findViewById(R.id.sexlay);
        tizhonglay = (RelativeLayout) findViewById(R.id.tizhonglay);
        zhanghaoset = (ImageView) findViewById(R.id.zhanghaoset);

        remarktxt = (EditText) findViewById(R.id.remarktxt);

        chongwuavator.setCircle(true);
    }

    public void setClick() {
        chongwuavator.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_petdelete.setOnClickListener(this);
        avatorlay.setOnClickListener(this);
        namelay.setOnClickListener(this);
        zhongleilay.setOnClickListener(this);
        birthlay.setOnClickListener(this);
        sexlay.setOnClickListener(this);
        tizhonglay.setOnClickListener(this);
        zhanghaoset.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints from mPet1 on every resume, so values changed in it while another screen was on
        // top show here.
        if (XiaopeichongwulistActivity.mPet1 != null) {
            String image = XiaopeichongwulistActivity.mPet1.image;
            chongwuavator.setObj(image);
            petname.setText(XiaopeichongwulistActivity.mPet1.petName);
            petcate.setText(XiaopeichongwulistActivity.mPet1.petBreed);
            if(XiaopeichongwulistActivity.mPet1.petDOB!=null){
                if (XiaopeichongwulistActivity.mPet1.petDOB.contains(" ")) {
                    String date[] = XiaopeichongwulistActivity.mPet1.petDOB.split(" ");
                    petage.setText(date[0]);
                    birth = date[0];
                } else {
                    petage.setText(XiaopeichongwulistActivity.mPet1.petDOB);
                    birth = XiaopeichongwulistActivity.mPet1.petDOB;
                }
            }

            petweight.setText(XiaopeichongwulistActivity.mPet1.petWeight);
            imageId = XiaopeichongwulistActivity.mPet1.image;
            zhongleiId = XiaopeichongwulistActivity.mPet1.petTypeId;
            zhonglei = XiaopeichongwulistActivity.mPet1.petGender;
            sex = XiaopeichongwulistActivity.mPet1.petGender + "";
            petsex.setText(XiaopeichongwulistActivity.mPet1.petGender);
            // A gallery-picked image replaces the server image set just above, so the pending
            // local photo stays visible until it is saved.
            if(!TextUtil.isEmpty(path)){
                chongwuavator.setObj("file:"+ChongwuziliaoActivity.path);
            }
        }
    }

    /**
     * Shared by both update methods; each call overwrites them.
     */
    String encryptedParams;
    String urlString;

    /**
     * Sends the update without a new image through AbHttpUtil. The JSON carries mPet1's fields,
     * except the weight, which is read from the on-screen text, plus the user's id and key; it is
     * DES-encrypted and placed in the query string with the app version name and code.
     */
    public void changePetziliaoTask() {
        dialog = new CustomProgressDialog(ChongwuziliaoActivity.this, "");
        dialog.show();
        JSONObject jsObj1 = new JSONObject();
        try {
            jsObj1.put("action", "update");
            jsObj1.put("petId", XiaopeichongwulistActivity.mPet1.petId);
            jsObj1.put("petBreed", XiaopeichongwulistActivity.mPet1.petBreed);
            jsObj1.put("petTypeID", XiaopeichongwulistActivity.mPet1.petTypeId);
            jsObj1.put("petName", XiaopeichongwulistActivity.mPet1.petName);
            jsObj1.put("petDOB", XiaopeichongwulistActivity.mPet1.petDOB);
            jsObj1.put("petWeight", petweight.getText().toString());
            jsObj1.put("petGender", XiaopeichongwulistActivity.mPet1.petGender);
            jsObj1.put("userId", com.framewidget.F.userId);
            jsObj1.put("api_key", com.framewidget.F.api_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jsObj1.toString();

        try {
            DES des = DES.getInstance();
            encryptedParams = des.encryptDES(data);
            // Removes spaces so the encrypted text contains none when it is put into the URL.
            encryptedParams = encryptedParams.replace(" ", "");
            urlString = com.framewidget.F.newBASEURL
                    + "users/update_pet.php?request="
                    + encryptedParams
                    + "&androidVersion="
                    + com.framewidget.F.getVersionName(Frame.CONTEXT)
                    + "&version="
                    + com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            // If encryption throws, urlString keeps the value from a previous call, or null on the
            // first one.
            e.printStackTrace();
        }

        AbRequestParams params = new AbRequestParams();
        // The save button only calls this method when path is null, so from there no file is
        // attached.
        if (path != null) {
            try {
                params.put("uploadedFile", new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        httpUtil.post(urlString, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult basemodel = new AbbaseResult(content);
                // Any nonzero result code counts as failure: the dialog closes and the screen
                // stays open with no message.
                if (basemodel.getResultCode() != 0) {
                    dialog.dismiss();
                    return;
                }

                // Message 0 goes to the two list screens and message 1 to FrgPetMenu before the
                // screen finishes.
                Frame.HANDLES.sentAll("XiaopeichongwulistActivity,XuanzechongwulistActivity", 0, null);
                Frame.HANDLES.sentAll("FrgPetMenu", 1, "");

                dialog.dismiss();
                finish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dialog.dismiss();
                Toast.makeText(ChongwuziliaoActivity.this, "Update failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the same encrypted update as changePetziliaoTask, but as a multipart request carrying
     * the picked image through getService().uploadPetImage; the reply goes to
     * uploadPetImageSuccess. Nothing is sent when path is null, although the progress label is
     * already shown.
     */
    private void uploadImage() {

        showProgressDialogLabel();
        JSONObject jsObj1 = new JSONObject();
        try {
            jsObj1.put("action", "update");
            jsObj1.put("petId", XiaopeichongwulistActivity.mPet1.petId);
            jsObj1.put("petBreed", XiaopeichongwulistActivity.mPet1.petBreed);
            jsObj1.put("petTypeID", XiaopeichongwulistActivity.mPet1.petTypeId);
            jsObj1.put("petName", XiaopeichongwulistActivity.mPet1.petName);
            jsObj1.put("petDOB", XiaopeichongwulistActivity.mPet1.petDOB);
            jsObj1.put("petWeight", petweight.getText().toString());
            jsObj1.put("petGender", XiaopeichongwulistActivity.mPet1.petGender);
            jsObj1.put("userId", com.framewidget.F.userId);
            jsObj1.put("api_key", com.framewidget.F.api_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jsObj1.toString();

        try {
            DES des = DES.getInstance();
            encryptedParams = des.encryptDES(data);
            encryptedParams = encryptedParams.replace(" ", "");
            urlString = com.framewidget.F.newBASEURL
                    + "users/update_pet.php?request="
                    + encryptedParams
                    + "&androidVersion="
                    + com.framewidget.F.getVersionName(Frame.CONTEXT)
                    + "&version="
                    + com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = null;
        List<MultipartBody.Part> part = new ArrayList<>();
        if (path != null) {
            try {
                File file = new File(path);
                // The file part is named uploadedFile and keeps the file's own name; the other
                // parts carry the encrypted request, version name, version code and source as
                // plain form values.
                requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("uploadedFile", file.getName(), requestBody);

                part.add(body);
                RequestBody encryptedParamsicon = RequestBody.create(MediaType.parse("multipart/form-data"), encryptedParams);
                RequestBody version = RequestBody.create(MediaType.parse("multipart/form-data"), com.framewidget.F.getVersionName(Frame.CONTEXT));
                RequestBody verCode = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(com.framewidget.F.getversioncode(Frame.CONTEXT)));
                RequestBody source = RequestBody.create(MediaType.parse("multipart/form-data"), "android");
                subscribe(getService().uploadPetImage(encryptedParamsicon, version, verCode, source, body), uploadPetImageSuccess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chongwuavator:
                // Storage permission is requested before the picker opens; the callback then opens
                // the gallery.
                PermissionUtil.requestPermission(this, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        pickFromGallery();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.btn_back:
                finish();
                break;
            // This button saves: a picked image selects the multipart upload, otherwise the plain
            // update runs.
            case R.id.btn_petdelete:
                if (path != null) uploadImage();
                else changePetziliaoTask();
                break;
            case R.id.avatorlay:
                startActivity(new Intent(ChongwuziliaoActivity.this, NewChongwunichengActivity.class));
                break;
            case R.id.namelay:
                startActivity(new Intent(ChongwuziliaoActivity.this, NewChongwunichengActivity.class));
                break;
            case R.id.zhongleilay:
                // A known pet type is passed as the parent category; without one the picker starts
                // from "other". Both branches set from to "1".
                String petTypeId = XiaopeichongwulistActivity.mPet1.petTypeId;
                if (petTypeId != null && petTypeId != null) {
                    Intent intent2 = new Intent(ChongwuziliaoActivity.this,
                            PetCategoryActivity.class);
                    intent2.putExtra("parent", petTypeId);
                    intent2.putExtra("from", "1");
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(ChongwuziliaoActivity.this,
                            PetCategoryActivity.class);
                    intent3.putExtra("parent", "other");
                    intent3.putExtra("from", "1");
                    startActivity(intent3);
                }
                break;
            case R.id.birthlay:
                // One editor handles both fields, chosen by state: 2 for birth date here, 1 for
                // sex below.
                Intent intent3 = new Intent(ChongwuziliaoActivity.this, NewChongwubirthsetActivity.class);
                intent3.putExtra("state", 2);
                startActivity(intent3);
                break;
            case R.id.sexlay:
                Intent intent4 = new Intent(ChongwuziliaoActivity.this, NewChongwubirthsetActivity.class);
                intent4.putExtra("state", 1);
                startActivity(intent4);

                break;
            case R.id.tizhonglay:
                startActivity(new Intent(ChongwuziliaoActivity.this, NewChongwutizhongActivity.class));
                break;
            case R.id.zhanghaoset:
                // Each popup object is given the other, and the popup is anchored at zhanghaoset.
                PopMore popMore = new PopMore(this);
                PopShowMore popShowMore = new PopShowMore(this, zhanghaoset, popMore);
                popMore.set(popShowMore);
                popShowMore.show();
                break;
            default:
                break;
        }

    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");        //相片类型
        startActivityForResult(intent,IMAGE_CODE_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves path and the avatar unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 1001:
                    // requireNonNull throws if the result carries no intent; the resolved path is
                    // shown at once and kept in the static path for the next save.
                    String s = RealPathUtils.getRealPath(this, Objects.requireNonNull(data).getData());
                    chongwuavator.setObj("file:" + s);
                    path = s;
                    break;
            }
        }
    }

    /**
     * Closes the progress label, then reads the body as text; result code 0 sends the same refresh
     * messages as changePetziliaoTask and closes the screen, while any other code leaves it open.
     */
    private final Consumer<ResponseBody> uploadPetImageSuccess = responseBody -> {
        hideProgressDialog();
        if (responseBody != null) {
            AbbaseResult basemodel = new AbbaseResult(Objects.requireNonNull(responseBody.string()));
            if (basemodel.getResultCode() == 0) {
                Frame.HANDLES.sentAll("XiaopeichongwulistActivity,XuanzechongwulistActivity", 0, null);
                Frame.HANDLES.sentAll("FrgPetMenu", 1, "");
                finish();
            }
        }
    };


}
