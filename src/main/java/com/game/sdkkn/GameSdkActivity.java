/*
 * Connects a game activity to a third-party login, payment and exit SDK, and sends results back to
 * the game's Lua side. The game calls the overridden hooks (login, pay, submitExtraData,
 * switchAccount, sdkexit), which post SDK calls to the UI thread. The SDK answers through
 * notifiers registered in onCreate, and these post Lua callbacks with runOnGLThread. onCreate must
 * run first: it sets activity, picks the product key pair and registers the notifiers. Login state
 * is shared through userId, and the last submitted role through roleInfo, which pay reuses.
 */
package com.game.sdkkn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.core.GameActivity;
import com.game.core.GameHelper;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Date;

public class GameSdkActivity extends GameActivity {

    /**
     * Set to true only by the init notifier's onSuccess and back to false by its onFailed; sdkInit
     * uses it to skip a repeat init.
     */
    public boolean initSuc = false;
    /**
     * Self-reference assigned in onCreate, so every hook that uses it must be called after
     * onCreate.
     */
    public GameSdkActivity activity;

    /**
     * Defaults that onCreate overwrites according to getGame_pkg; pay also puts product_Key into
     * the callback path.
     */
    public String product_Key = "PRODUCT_KEY_100";
    public String product_Code = "PRODUCT_CODE_100";
    /**
     * Null when no account is held; after login it holds "uid#uid#token", where uid is the channel
     * config value joined to the SDK UID.
     */
    public String userId;



    @Override
    public void login() {
        try {
            // SDK login shows its own UI, so the call is posted to the main thread; the try only
            // covers the posting.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().login(activity);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void sdkInit() {
        // Init runs only while no success has been reported; a failed init leaves the flag false,
        // so a later call retries.
        if (!initSuc){
            Sdk.getInstance().init(this,product_Code,product_Key);
        }
    }

    @Override
    public boolean checkConfig(String key) {
        System.out.println("GameSdkActivity checkConfig :"+key);
        // Exactly these two keys answer true; any other key, including null, gives false.
        if ("CHECKDATAISGAME".equals(key)) return true;
        if ("IS_PLATFORM_LOGIN".equals(key)) return true;
        return false;
    }

    @Override
    public void sdkexit() {
        try {
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    // If the SDK provides its own exit dialog it is used directly; otherwise a
                    // local confirm dialog asks first. Either path ends in Sdk exit, whose
                    // ExitNotifier success finishes the activity and kills the process.
                    if(QuickSDK.getInstance().isShowExitDialog()){
                        Sdk.getInstance().exit(activity);
                    }else{
                        new AlertDialog.Builder(GameSdkActivity.this)
                                .setTitle("退出")
                                .setMessage("是否退出游戏?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Sdk.getInstance().exit(GameSdkActivity.this);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                }
            });

        }catch (Exception e){
            System.out.println("GameSdkActivity sdkexit 报错3");
            e.printStackTrace();
            System.out.println("GameSdkActivity sdkexit 报错4");
        }
    }

    @Override
    public boolean isSwitchAccount() {
        // An empty string counts the same as null, so only a stored login string reports true.
        return userId != null && !userId.equals("");
    }

    @Override
    public void switchAccount(){
            System.out.println("GameSdkActivity switchAccount");
            try{
                // The LogoutNotifier registered in onCreate reacts to this: it clears userId and
                // calls sdkBackSwitchAccount in Lua.
                User.getInstance().logout(activity);
            }catch (Exception e){
                e.printStackTrace();
            }

    }

    @Override
    public void submitExtraData(final String extraData) {
        System.out.println("GameSdkActivity submitExtraData");
        System.out.println(extraData);
        try{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // roleInfo is replaced on every call, so pay always sends the role from the
                    // latest submission.
                    roleInfo = new GameRoleInfo();
                    // The '#'-split fields are 0 event type, 1 server ID, 2 server name, 3 role
                    // ID, 4 role name, 5 create time, 6 level, 8 VIP, 9 power and 13 party name.
                    // At least 14 fields are needed, and an exception inside run is not caught by
                    // the outer try.
                    String[] tmpData=extraData.split("#");

                    roleInfo.setServerID(tmpData[1]);
                    roleInfo.setServerName(tmpData[2]);
                    roleInfo.setGameRoleName(tmpData[4]);
                    roleInfo.setGameRoleID(tmpData[3]);
                    roleInfo.setGameBalance("0");//角色拥有游戏币数量
                    roleInfo.setVipLevel(tmpData[8]);
                    roleInfo.setGameUserLevel(tmpData[6]);
                    roleInfo.setPartyName(tmpData[13]);
                    roleInfo.setRoleCreateTime(tmpData[5]);//角色创建时间
                    roleInfo.setGameRolePower(tmpData[9]);
                    roleInfo.setProfessionId("-1");
                    roleInfo.setProfession("-1");
                    roleInfo.setGameRoleGender("-1");
                    roleInfo.setPartyId("-1");
                    roleInfo.setPartyRoleId("-1");
                    roleInfo.setPartyRoleName("-1");


                    // Type "2" reports the role twice, first with true and then with false; "3"
                    // and "4" report once with false. Any other type fills roleInfo but reports
                    // nothing.
                    if (tmpData[0].equals("2")){
                        User.getInstance().setGameRoleInfo(activity, roleInfo, true);
                        User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                    }
                    if (tmpData[0].equals("3")){
                        User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                    }
                    if (tmpData[0].equals("4")){
                        User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Shared with pay; until submitExtraData runs, pay sends this empty instance.
     */
    GameRoleInfo roleInfo = new GameRoleInfo();

    @Override
    public void pay(final String event) {
        System.out.println("GameSdkActivity pay");
        System.out.println(event);
        try{
          activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  // The '#'-split fields are 0 goods ID, 1 name, 2 description, 3 amount, 12
                  // extras and 13 callback host, so at least 14 fields are needed.
                  String[] tmpData=event.split("#");
                  String extras=tmpData[12];
                  // "$$" is escaped because split takes a regex; for extras "A17$$x" the order ID
                  // is "A17".
                  String[] extrasParts = extras.split("\\$\\$");
                  String orderID=extrasParts[0];
                  OrderInfo orderInfo = new OrderInfo();
                  // The current epoch milliseconds are appended so that repeat purchases with the
                  // same order ID get distinct IDs, e.g. "A17" at 5000 ms gives "A175000".
                  orderInfo.setCpOrderID(orderID+ new Date().getTime());
                  orderInfo.setGoodsName(tmpData[1]);//商品名
                  orderInfo.setCount(1);//购买数量
                  // Integer.valueOf throws for a non-integer amount such as "6.5"; the same value
                  // is used as the unit price with a count of 1.
                  orderInfo.setAmount(Integer.valueOf(tmpData[3]));//总金额
                  orderInfo.setGoodsID(tmpData[0]);//商品在你们CP对应的ID
                  orderInfo.setGoodsDesc(tmpData[2]);//商品描述
                  orderInfo.setPrice(Integer.valueOf(tmpData[3]));//商品单价
                  orderInfo.setExtrasParams(tmpData[12]);//透传参数
                  // Uses plain http, with field 13 as the host and a path that embeds product_Key,
                  // so the key pair chosen in onCreate decides the path.
                  String callbackUrl = "http://"+tmpData[13]+"/api.php/pf/qk_"+product_Key+"/pay";
                  orderInfo.setCallbackUrl(callbackUrl);
                  System.out.println("GameSdkActivity pay callbackUrl "+callbackUrl);
                  Payment.getInstance().pay(activity, orderInfo,roleInfo);
              }
          });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getGame_pkg() {
        // Returns 500, so onCreate selects the 500 key pair; a subclass can override this to pick
        // another.
        return 500;
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.out.println("启动");
        activity = this;
        // Values not listed in the chain keep the field defaults, which are the 100 pair.
        int gamePkg = getGame_pkg();
        if (gamePkg == 100){
            product_Key = "PRODUCT_KEY_100";
            product_Code = "PRODUCT_CODE_100";
        } else if (gamePkg == 200){
            product_Key = "PRODUCT_KEY_200";
            product_Code = "PRODUCT_CODE_200";
        } else if (gamePkg == 300){
            product_Key = "PRODUCT_KEY_300";
            product_Code = "PRODUCT_CODE_300";
        } else if (gamePkg == 400){
            product_Key = "PRODUCT_KEY_400";
            product_Code = "PRODUCT_CODE_400";
        } else if (gamePkg == 500){
            product_Key = "PRODUCT_KEY_500";
            product_Code = "PRODUCT_CODE_500";
        } else if (gamePkg == 600){
            product_Key = "PRODUCT_KEY_600";
            product_Code = "PRODUCT_CODE_600";
        }
        Sdk.getInstance().onCreate(this);
        // Called with the pair chosen just above; the notifiers are registered after this call.
        Sdk.getInstance().init(this,product_Code,product_Key);

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                initSuc = true;
                // SDK callbacks are moved onto the game's GL thread before Lua is called.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GameHelper.callLuaFunction("sdkBackInit",1,"");
                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {
                initSuc = false;
            }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userinfo) {
                System.out.println("登陆成功");
                // A login success while an account is already held counts as a switch: userId is
                // cleared and Lua is told sdkOnSwitchAccount without the new credentials. The next
                // login success then takes the else branch.
                if (userId != null){
                    userId=null;
                    System.out.println("存在账号 先切换到首页");
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            GameHelper.callLuaFunction("sdkOnSwitchAccount",1,"");
                        }
                    });

                }else {
                    String channel = Extend.getInstance().getExtrasConfig("channel");
                    // For example, channel "c", UID "42" and token "t" give userId "c42#c42#t".
                    String uid = channel + userinfo.getUID();
                    userId = uid + "#" + uid + "#" + userinfo.getToken();
                    System.out.println("进行成功");
                    // The Runnable needs a final copy, and userId may change before it runs on the
                    // GL thread.
                    final String loginResult = userId;
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            GameHelper.callLuaFunction("sdkBackLogin",1,loginResult);
                        }
                    });
                }
            }

            @Override
            public void onFailed(String message, String trace) {

            }

            @Override
            public void onCancel() {

            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderID, String message, String trace) {

            }

            @Override
            public void onFailed(String orderID, String message, String trace) {

            }

            @Override
            public void onCancel(String orderID) {

            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Runs after either exit path in sdkexit and ends the whole process.
                finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String trace) {

            }



        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {


            @Override
            public void onSuccess(UserInfo userinfo) {
                // Lua is told about the switch, but userId keeps the previous account's string.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GameHelper.callLuaFunction("sdkBackSwitchAccount",1,"");
                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {

            }

            @Override
            public void onCancel() {

            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                System.out.println("注销成功");
                // Clearing userId makes isSwitchAccount false and sends the next login success
                // down the first-login branch.
                userId=null;
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GameHelper.callLuaFunction("sdkBackSwitchAccount",1,"");
                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {

            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Like the other lifecycle overrides below, this calls super first and then forwards the
        // event to the SDK.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN triggers the exit flow, so the matching key-up does not start it a
        // second time here; the event still reaches super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            System.out.println("点击返回??");
            onBackPressed();


        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed(){
        // The back button is routed into the exit confirmation flow instead of the default back
        // behaviour.
        sdkexit();
        System.out.println("点击退出！");
    }

    //退出方法
    @Override
    public void exit() {
        // finishAffinity exists from API 16 and closes every activity in the task; older devices
        // finish only this one. After that the SDK exit runs and the process is killed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            finish();
        }
        Sdk.getInstance().exit(GameSdkActivity.this);
        System.exit(0);
    }

}
