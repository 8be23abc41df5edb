/*
 * Shows the signed-in member's avatar, masked phone number and nickname, and lets the user replace
 * the avatar, edit the nickname or log out. onResume reads the first member held by UNMember into
 * the owner field and fills the views, and owner() loads the same member on demand for handlers
 * that use it. A new avatar takes this path: menu, then an optional explanation dialog and runtime
 * permission request, then the camera or gallery activity, then onActivityResult, then
 * saveImageToServer. That last step uploads the file and, on success, stores the returned URL on
 * the member and reloads the image. Request codes 6 and 7 tag permission requests, and 1 and 2 tag
 * the camera and gallery activities.
 */
package com.velrotia.yiguanai.ui.account;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.track.utils.CommonUtil;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.SpeedDialog.listener.OnMenuItemClickListener;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.AskDialog;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.nikename.NikeNameUpdateUI;
import com.velrotia.yiguanai.utils.GlideUtils;
import com.velrotia.yiguanai.utils.StringUtils;
import com.velrotia.yiguanai.utils.UNTools;
import com.velrotia.yiguanai.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class AccountUI extends BaseUI {
    @BindView(R.id.headView)
    ImageView headView;
    @BindView(R.id.phoneNumberView)
    TextView phoneNumberView;
    @BindView(R.id.nikenameView)
    TextView nikenameView;
    /**
     * Permission request codes, matched in onRequestPermissionsResult; they are kept apart from
     * the activity request codes 1 (camera) and 2 (gallery) passed to startActivityForResult.
     */
    private static final int MY_ADD_CASE_CAMERA = 6;
    private static final int MY_ADD_CASE_ALBUM = 7;
    /**
     * Member shown on this screen; it is re-read on every onResume, so changes stored in UNMember
     * while another screen was on top show up here on return.
     */
    private Member owner;
    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.account_ui);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes whichever member the map's iterator yields first; with an empty map next() throws
        // NoSuchElementException.
        owner = UNMember.getInstance().members().values().iterator().next();
        GlideUtils.load(activity,headView,owner().getRealheadurl());
        phoneNumberView.setText(StringUtils.settingphone(owner().getPhonenumber()));
        nikenameView.setText(owner().getNikename());
    }

    @OnClick(R.id.headitemView)
    public void headitemView(){
        // Menu order matters: position 0 starts the camera path, and any other position starts the
        // gallery path.
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从相册中选择");
        new SpeedDialog(activity, 4)
                .setMenuNameList(list)
                .setMenuItemClickListener(new OnMenuItemClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int position) {
                        if(position==0){
                            // The camera path needs both camera and storage permission because
                            // takePhoto writes the picture into a shared Pictures folder; if
                            // either is missing, an explanation dialog comes first and the system
                            // request is made only after the user confirms.
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                AskDialog askDialog = new AskDialog(AccountUI.this);
                                askDialog.setTitle("“易关爱”想要访问你的存储权限和相机权限");
                                askDialog.setContent("通过存储和相机权限，用于用户设置头像。" +
                                        "易关爱将会在以下场景使用存储和相机权限，若您拒绝，将影响上述功能使用，但不会影响其他功能使用。\n\n" +
                                        "涉及场景：\n\n" +
                                        "1. 登录账户\n" +
                                        "2. 设置头像");
                                askDialog.setOnClickListener(new AskDialog.OnClickListener() {
                                    @Override
                                    public void onClick(boolean confirmed) {
                                        if (confirmed) {
                                            // The answer arrives in onRequestPermissionsResult
                                            // under MY_ADD_CASE_CAMERA, which calls takePhoto
                                            // itself; declining the dialog leaves nothing further
                                            // to happen.
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_ADD_CASE_CAMERA);
                                        }
                                    }
                                });
                                askDialog.show();
                            } else {
                                // takePhoto can throw IOException while creating the target file;
                                // it is printed and the click ends without opening the camera.
                                try {
                                    takePhoto();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        }else{
                            // The gallery path checks only storage permission, since choosePhoto
                            // reads an existing image instead of writing one.
                            if (ContextCompat.checkSelfPermission(activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                AskDialog askDialog = new AskDialog(AccountUI.this);
                                askDialog.setTitle("“易关爱”想要访问你的存储权限");
                                askDialog.setContent("获取存储权限，用于选择本机图像做为头像；用于存储唯一标识ID到本机，当本机重新安装软件登录时，用于判断账号是否在本机登录过。若您拒绝以上权限，仅影响设置头像功能使用，但不会影响登录功能和软件其他功能使用。\n" +
                                        "\n" +
                                        "软件需要获取联网、网络状态变化、WiFi状态变化、读取手机状态信息共享给第三方友盟移动统计SDK，若您拒绝相关系统权限，仅会影响相关功能使用，软件其他功能仍可正常使用。\n\n" +
                                        "涉及场景：\n\n" +
                                        "1. 登录账户\n" +
                                        "2. 设置头像");
                                askDialog.setOnClickListener(new AskDialog.OnClickListener() {
                                    @Override
                                    public void onClick(boolean confirmed) {
                                        if (confirmed) {
                                            // Handled under MY_ADD_CASE_ALBUM, which opens the
                                            // gallery when the permission is granted.
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_ADD_CASE_ALBUM);
                                        }
                                    }
                                });
                                askDialog.show();
                            } else {
                                choosePhoto();
                            }
                        }
                    }
                }).show();
    }
    /**
     * Opens the camera app with EXTRA_OUTPUT pointing at a fixed file, so the photo is written
     * there rather than returned in the result Intent; onActivityResult later rebuilds the same
     * path with readpic.
     */
    private void takePhoto() throws IOException {
        //创建Intent,用于打开相机
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        //创建File文件存储拍照后的图片
        final File file = createFileIfNeed("UserIcon.png");
        Uri uri;
        //如果sdk版本大于23，就使用内容提供器，否则直接使用Uri.fromFile方法
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);//getPackageName()为应用包名
        }
        //将拍照结果存储至file的Uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        //拍照后返回APP页面
        startActivityForResult(intent, 1);
    }
    /**
     * Builds <public Pictures>/<package name>/<fileName>, creating the folder and an empty file
     * when they are absent and returning an existing file untouched; createNewFile throws
     * IOException when the file cannot be made, and takePhoto passes that on.
     */
    private File createFileIfNeed(String fileName) throws IOException {
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String path = f.getAbsolutePath()+"/"+getPackageName();
        File justAFolder = new File(path);
        System.out.println(justAFolder);
        if(!justAFolder.exists()){
            System.out.println("==========mkdirs=============");
            justAFolder.mkdirs();
        }
        File justASpecifiedFile = new File(path,fileName);
        System.out.println(justASpecifiedFile);
        if(!justASpecifiedFile.exists()){
            justASpecifiedFile.createNewFile();
        }
        return justASpecifiedFile;
    }
    /**
     * Lets the user pick an image from the shared media store; request code 2 delivers the chosen
     * item's Uri to onActivityResult.
     */
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }
    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void onPressBack() {
        finish();
    }
    @OnClick(R.id.back_iv)
    public void back(){
        finish();
    }

    @OnClick(R.id.nikenameitemView)
    public void nikenameitemView(){
        startActivity(new Intent(activity,NikeNameUpdateUI.class));
    }

    @OnClick(R.id.exitView)
    public void exitView(){
        final SVProgressHUD mSVProgressHUD = new SVProgressHUD(activity);
        mSVProgressHUD.showWithStatus("退出中...");
        // The member's user id names the session to end; a response whose code is "10000" runs
        // UNTools.logout, while any other code or a network failure only hides the progress HUD
        // and leaves the user on this screen.
        EtieNet.getInstance().userloginout(activity, owner().getUserid(), new IResponseListener() {
            @Override
            public void onResponse(String string) {
                mSVProgressHUD.dismiss();
                JSONObject result = JSONObject.parseObject(string);
                if(result!=null&&result.getString("code").equals("10000")){
                    UNTools.logout(activity);
                }
            }
            @Override
            public void onFail(HttpException e) {
                mSVProgressHUD.dismiss();
            }
        });
    }

    /**
     * Loads the same first member as onResume when the field is still null, so click handlers can
     * rely on it; it throws in the same way when no member is stored.
     */
    private Member owner(){
        if(owner==null){
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_ADD_CASE_CAMERA:
                // Both the camera and the storage permission are needed.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        takePhoto();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "拒绝了你的请求", Toast.LENGTH_SHORT).show();
                }
                break;
            // A denied gallery request is dropped without any message, unlike the camera case.
            case MY_ADD_CASE_ALBUM: // 相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePhoto();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera's result Intent is not read: any result other than cancel is taken to mean
        // the photo was written to the EXTRA_OUTPUT file, whose path readpic rebuilds. The upload
        // is attempted only while external storage is mounted.
        if (requestCode == 1 && resultCode != RESULT_CANCELED) {//是否选择，没选择就不会继续
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
                saveImageToServer(readpic());
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                String photoPath = CommonUtil.getRealPathFromUri(activity, uri);
                saveImageToServer(photoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must produce the same path as createFileIfNeed("UserIcon.png"); changing one without the
     * other makes the camera upload read the wrong file.
     */
    private String readpic(){
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String path = f.getAbsolutePath()+"/"+getPackageName();
        return path+"/UserIcon.png";
    }

    /**
     * Paths that ViewUtils.isImage does not accept get an alert, and no network call is made for
     * them.
     */
    private void saveImageToServer(String photoPath){
        if(ViewUtils.isImage(photoPath)){
            SVProgressHUD mSVProgressHUD = new SVProgressHUD(activity);
            mSVProgressHUD.showWithStatus("上传中...");
            // owner() is called here, so the owner field is non-null by the time the callback
            // below writes to it directly.
            EtieNet.getInstance().uploadheadimg(activity, owner().getUserid(), photoPath, new IResponseListener() {
                @Override
                public void onResponse(String response) {
                    mSVProgressHUD.dismiss();
                    JSONObject result = JSONObject.parseObject(response);
                    if (result != null && result.getString("code").equals("10000")) {
                        String data = result.getString("data");
                        // The data field holds URL-encoded JSON: it is decoded, parsed, and its
                        // headurl is taken; for example "%7B%22headurl%22%3A%22u%22%7D" decodes to
                        // {"headurl":"u"} and yields "u".
                        data = JSONObject.parseObject(URLDecoder.decode(data)).getString("headurl");
                        owner.setRealheadurl(data);
                        // Saving the updated member keeps the new avatar URL when onResume reloads
                        // the member later.
                        UNMember.getInstance().addOrUpdateMember(owner);
                        GlideUtils.load(activity,headView,data);
                    }
                }

                @Override
                public void onFail(HttpException e) {
                    mSVProgressHUD.dismiss();
                }
            });
        }else{
            new SpeedDialog(activity, 3).setTitle("提示").setMessage("请选择有效格式的图片").show();
        }
    }
}
