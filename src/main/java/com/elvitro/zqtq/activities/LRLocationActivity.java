/*
 * Obtains a city for the weather screens. It can ask for location permission through a
 * MessageDialog and EasyPermissions, run LocationHelper, save the located city in CityManageStore
 * and open LRMainActivity. It can also send the user to LRAddCityActivity to pick a city by hand.
 * The system's permission result reaches onPermissionsGranted through EasyPermissions, which fires
 * the PermissionManager callback once, and that callback starts locating.
 */
package com.elvitro.zqtq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.gromore.R;
import com.google.gson.Gson;
import com.elvitro.zqtq.activities.city.LRAddCityActivity;
import com.elvitro.zqtq.bean.CityManage;
import com.elvitro.zqtq.fragment.WeatherManagerFragment;
import com.elvitro.zqtq.view.MessageDialog;
import com.elvitro.zqtq.view.PermissionExplainDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import permission.PermissionManager;

import app.ad.AdSwitch;
import app.ad.Prefs;
import app.util.LocationHelper;
import app.util.LogUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;

import com.elvitro.zqtq.db.CityManageStore;

public class LRLocationActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Created in onCreate. Its grant callback is the only path into startLocating.
     */
    private PermissionManager permissionManager;
    /**
     * Set only once locating starts, so onDestroy checks it for null before stopping the client.
     */
    LocationHelper locationHelper;
    /**
     * Created on the first confirm tap and reused after that; it is dismissed on grant or denial.
     */
    PermissionExplainDialog permissionExplainDialog;

    ImageView locationIcon;
    TextView statusText;
    FrameLayout loadingContainer;
    TextView permissionButton;
    TextView manualSelectButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elvitro.zqtq.R.layout.activity_location);


        locationIcon = findViewById(com.elvitro.zqtq.R.id.iv_location);
        loadingContainer = findViewById(com.elvitro.zqtq.R.id.fl_loading);
        statusText = findViewById(com.elvitro.zqtq.R.id.tv_location_status);
        permissionButton = findViewById(com.elvitro.zqtq.R.id.tv_open_permission);
        manualSelectButton = findViewById(com.elvitro.zqtq.R.id.tv_select_city);


        StatusBarUtils.setStatusBarColor(this, R.color.white,true);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手动触发权限请求
                showPermissionDialog();
            }
        });

        // Goes to manual city selection and finishes this screen, so back does not return here;
        // the dialog's cancel path sends the same extras.
        manualSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 跳转到手动添加城市页面
                Intent intent = new Intent(LRLocationActivity.this, LRAddCityActivity.class);
                intent.putExtra("location", "isLocation");
                intent.putExtra("isShowError", false);
                startActivity(intent);
                finish();
            }
        });

        permissionManager = new PermissionManager();
        permissionManager.setCallback(new PermissionManager.PermissionGrantCallback() {
            @Override
            public void onGranted() {


                startLocating();
            }
        });

        // When AdSwitch.shouldShowAd is false, the permission button is hidden and no dialog opens
        // automatically, which leaves only manual selection.
        if (!AdSwitch.shouldShowAd(LRLocationActivity.this)){
            permissionButton.setVisibility(View.GONE);
        }



        // "SHOW_PREM" defaults to true and is set false as soon as the dialog opens. The automatic
        // prompt therefore happens at most once while that stored flag stays false, and later
        // prompts need a tap on the permission button.
        if (Prefs.getBoolean(LRLocationActivity.this,"SHOW_PREM",true)
                && AdSwitch.shouldShowAd(LRLocationActivity.this)){
            showPermissionDialog();
            Prefs.putBoolean(LRLocationActivity.this,"SHOW_PREM",false);
        }


    }


    /**
     * 显示权限申请对话框
     */
    private void showPermissionDialog() {

        // withCancelable(false) means the dialog can only be left through one of its two buttons.
        // Cancel leads to manual selection. Confirm shows the explanation dialog and starts the
        // system request for PermissionManager.PERMISSIONS.
        new MessageDialog(this).withTitle("\u63d0\u793a").withMessage("\u83b7\u53d6\u5929\u6c14\u9884\u62a5\u6570\u636e\uff0c\u9700\u8981\u6388\u6743\u5b9a\u4f4d\u6743\u9650\uff0c\u662f\u5426\u540c\u610f\u6388\u6743\uff1f").withConfirmText("\u6388\u4e88\u6743\u9650").
                withCancelText("\u624b\u52a8\u9009\u62e9").withCancelable(false).withListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancel() {

                // 跳转到手动添加城市页面
                Intent intent = new Intent(LRLocationActivity.this, LRAddCityActivity.class);
                intent.putExtra("location", "isLocation");
                intent.putExtra("isShowError", false);
                startActivity(intent);
                finish();
            }

            @Override
            public void onClick() {

                if (permissionExplainDialog == null)  permissionExplainDialog = new PermissionExplainDialog(LRLocationActivity.this,
                        "\u5b9a\u4f4d\u6743\u9650\u8bf4\u660e\uff0c\u83b7\u53d6\u5929\u6c14\u9884\u62a5\u6570\u636e\uff0c\u9700\u8981\u6388\u6743\u5b9a\u4f4d\u6743\u9650\uff0c\u82e5\u60a8\u4e0d\u8fdb\u884c\u6388\u6743\uff0c\u6211\u4eec\u5c06\u65e0\u6cd5\u63d0\u4f9b\u7cbe\u51c6\u5b9a\u4f4d\u4e0b\u7684\u5929\u6c14\u670d\u52a1\u3002");
                permissionExplainDialog.show();
                permissionManager.requestPermissions(LRLocationActivity.this, "\u83b7\u53d6\u5929\u6c14\u9884\u62a5\u6570\u636e\uff0c\u9700\u8981\u6388\u6743\u5b9a\u4f4d\u6743\u9650\uff0c\u662f\u5426\u540c\u610f\u6388\u6743\uff1f", PermissionManager.PERMISSIONS);
            }


        }).showDialog();




    }

    /**
     * 开始定位的方法
     */
    private void startLocating() {
        // Switches the UI to the locating state: both buttons are hidden, the status text is
        // shown, and the icon spins with a linear interpolator so its speed is steady.
        statusText.setVisibility(View.VISIBLE);
        // 获取到权限后，隐藏按钮，显示加载状态
        permissionButton.setVisibility(View.GONE);
        manualSelectButton.setVisibility(View.GONE);
        statusText.setText("\u6b63\u5728\u52aa\u529b\u5b9a\u4f4d\u4e2d...");

        Animation rotateAnimation = AnimationUtils.loadAnimation(this, com.elvitro.zqtq.R.anim.rotate_anim);
        // 设置动画插值器
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // 开始重复旋转动画
        locationIcon.startAnimation(rotateAnimation);


        // 开始定位
        locationHelper = new LocationHelper();
        locationHelper.startLocation(this, new LocationHelper.LocationCallback() {
            @Override
            public void onFailed() {
                // 定位失败处理
                locationHelper.getLocationClient().stop(); // 停止定位
                // The client is stopped before the failure UI is shown.
                onLocationFailed();
            }

            @Override
            public void onLocated(String cityName, String street, String locationLatLng, String provinces) {
                // 定位成功处理
                statusText.setText("\u5b9a\u4f4d\u6210\u529f");
                locationIcon.clearAnimation();
                locationIcon.setVisibility(View.GONE);

                // 停止定位
                locationHelper.getLocationClient().stop();



                       /**
                        * 本地缓存
                        */
                       WeatherManagerFragment.locationDistrict= street;
                       // The street goes into a static field of WeatherManagerFragment. Province,
                       // city name and display name come from stored preferences, defaulting to
                       // "", and the coordinates and street come from this fix.
                       String defaultProvinces = SpUtils.getString(LRLocationActivity.this,"default_provinces","");
                       String defaultCityName = SpUtils.getString(LRLocationActivity.this,"default_city_name","");
                       String defaultCity = SpUtils.getString(LRLocationActivity.this,"default_city","");

                       CityManage manage = new CityManage();
                       manage.setShowCityName(defaultCity);
                       manage.setLocationLatLng(locationLatLng);
                       manage.setProvinces(defaultProvinces);
                       manage.setCityName(defaultCityName);
                       manage.setStreet(street);
                       manage.setLocation("isLocation");
                       Log.e("cityCode",new Gson().toJson(manage));
                      // The record is marked "isLocation" and saved as the location city; it is
                      // also logged as JSON under the tag "cityCode".
                      CityManageStore.getInstance().saveLocationCity(manage);

                // 启动主页面
                Intent intent = new Intent(LRLocationActivity.this, LRMainActivity.class);
                // The main screen opens and this screen finishes, so back does not return to
                // locating.
                startActivity(intent);
                finish();



            }
        });
    }



    /**
     * 定位失败时的处理
     */
    private void onLocationFailed() {
        statusText.setText("\u5b9a\u4f4d\u5931\u8d25");
        locationIcon.clearAnimation();
        locationIcon.setVisibility(View.GONE);

        // The failure background replaces the loading area, and the spinning icon is already
        // stopped and hidden.
        loadingContainer.setBackgroundResource(com.elvitro.zqtq.R.drawable.bg_location_failed);
        // 如果已经有默认城市，就不要跳转

        String defaultCity = SpUtils.getString(this, "default_city_name", "");
        // Only when no "default_city_name" is stored does the screen move on to manual selection,
        // without the isShowError extra. Otherwise it stays on the failure state.
        if (TextUtils.isEmpty(defaultCity)) {
            Intent intent = new Intent(LRLocationActivity.this, LRAddCityActivity.class);
            intent.putExtra("location", "isLocation");
            startActivity(intent);
            finish();
        }

    }


    /**
     * Forwarding the result is required; without it EasyPermissions never calls
     * onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 将权限请求的结果转发给 EasyPermissions 处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, LRLocationActivity.this);

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtils.logTagged("EasyPermissionsManger", "onPermissionsDenied");


        // After a denial only manual selection remains, and the permission button stays hidden.
        permissionButton.setVisibility(View.GONE);
        manualSelectButton.setVisibility(View.VISIBLE);

        if (permissionExplainDialog != null) permissionExplainDialog.dismiss();


    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtils.logTagged("EasyPermissionsManger", "onPermissionsDenied" + perms.size());
        // Locating starts only when every entry of PERMISSIONS is in the granted list. If
        // PERMISSIONS had two entries and one was granted, the size would be 1 and nothing would
        // happen. isNotified stops a repeated grant callback from starting locating twice.
        if (perms.size() == PermissionManager.PERMISSIONS.length) {
            if (!permissionManager.isNotified()) {
                permissionManager.setNotified(true);
                permissionManager.getCallback().onGranted();
            }

            if (permissionExplainDialog != null) permissionExplainDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client if locating started, so no callback arrives for a destroyed
        // screen.
        if (locationHelper != null) {
            locationHelper.getLocationClient().stop();
        }
    }
}
