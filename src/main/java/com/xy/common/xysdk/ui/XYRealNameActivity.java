/*
 * Runs the real-name screen: it collects a name and ID card number, checks them locally, then asks
 * the server for the card holder's age before sending the actual verification. onCreate binds
 * every view, then initDatas styles them, registers all handlers through setListeners and picks
 * one of three prompt modes from shared StringUtils flags. A confirm press runs submit, then
 * checkAge, then verifyRealName, then saveRealNameInfo, then queryUserStatus, and each step is
 * started from the previous step's network callback. Nearly all routing depends on static state in
 * StringUtils and XYSdk.userInfo, which the close handler, dialog and callbacks both read and
 * change.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.BitmapLoader;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.RealNameResult;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DrawableUtils;
import com.xy.common.xysdk.util.KeyboardUtils;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.ClickableTextHelper;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.json.JSONObject;

public class XYRealNameActivity extends BaseControlActivity {
    private ImageView closeButton;
    private ImageView backButton;
    private ImageView closeNameButton;
    private ImageView closeCardButton;
    private TextView promptText;
    private TextView promptOneText;
    private TextView promptTwoText;
    private Button confirmButton;
    private RelativeLayout titleLayout;
    /**
     * Filled from the inputs in submit and read by checkAge, verifyRealName and saveRealNameInfo,
     * so those calls only see the values from the latest press.
     */
    private String name;
    private String cardNumber;
    /**
     * The title view of this instance.
     */
    public TextView titleView;
    private LinearLayout realNameBackground;
    private LinearLayout realBackground;
    private EditText nameInput;
    private EditText cardInput;
    private RelativeLayout nameLayout;
    private RelativeLayout cardLayout;
    /**
     * Becomes true once checkAge shows the minor warning. While the warning title is shown, submit
     * then skips the age query and verifies directly.
     */
    private boolean firstClick = false;
    /**
     * Stays null until a verification succeeds. queryUserStatus dereferences it on the
     * bound-account path, so that query must not run before verifyRealName has filled it.
     */
    private RealNameResult realNameInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by resource name as strings, so a renamed
        // resource fails only at runtime, not at compile time.
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_real_name"));
        realNameBackground = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_realname_bg"));
        realBackground = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_rl_real_bg"));
        titleView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        backButton = findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));
        closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        closeCardButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_closecard"));
        closeNameButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_closename"));
        promptText = findViewById(ResourceUtils.getIdentifier(this, "id", "tv_title_prompt"));
        promptOneText = findViewById(ResourceUtils.getIdentifier(this, "id", "tv_title_promptone"));
        promptTwoText = findViewById(ResourceUtils.getIdentifier(this, "id", "tv_title_prompttwo"));
        nameLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "rl_name"));
        cardLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "rl_card"));
        nameInput = findViewById(ResourceUtils.getIdentifier(this, "id", "et_name"));
        cardInput = findViewById(ResourceUtils.getIdentifier(this, "id", "et_card"));
        titleLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_rl_payquery_title"));
        confirmButton = findViewById(ResourceUtils.getIdentifier(this, "id", "bt_ok"));
        // Reset on every creation so a new screen always starts at the age-check step, even if an
        // earlier instance reached the minor warning.
        firstClick = false;
        // Needs every findViewById above to have run first, because initDatas and the setListeners
        // call inside it use these fields directly.
        initDatas();

    }

    @Override
    public void initDatas() {
        DrawableUtils.setScaledBackground(this, realNameBackground, XYTheme.bigDialogBackgroundWidth,
                XYTheme.bigDialogBackgroundHeight, "xyyou2_bigdialogbackground.png");
        realBackground.setBackground(DrawableUtils.createRoundDrawable(this, realBackground, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        titleLayout.setBackground(DrawableUtils.createCornerDrawable(this, titleLayout, XYTheme.UIWidth, XYTheme.titleHeight, XYTheme.titleColor, XYTheme.UIRadius, XYTheme.UIRadius, 0.0F, 0.0F));
        closeButton.setImageBitmap(BitmapLoader.loadAsset(this, "xyyou2_new_cloes.png"));
        closeNameButton.setImageBitmap(BitmapLoader.loadAsset(this, "xyyou2_new_cloes.png"));
        closeCardButton.setImageBitmap(BitmapLoader.loadAsset(this, "xyyou2_new_cloes.png"));
        DrawableUtils.setTextStyle(promptText, 12, XYTheme.supportColor);
        DrawableUtils.setTextStyle(promptOneText, 12, XYTheme.mainColor);
        DrawableUtils.setAssetBackground(this, nameLayout, "xyyou2_inputbox_bg.png");
        DrawableUtils.setAssetBackground(this, cardLayout, "xyyou2_inputbox_bg.png");
        DrawableUtils.setTextStyle(nameInput, XYTheme.buttonSize, XYTheme.primaryColor);
        DrawableUtils.setTextStyle(cardInput, XYTheme.buttonSize, XYTheme.primaryColor);
        nameInput.setHintTextColor(Color.parseColor(XYTheme.secondaryColor));
        cardInput.setHintTextColor(Color.parseColor(XYTheme.secondaryColor));
        DrawableUtils.setTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);
        confirmButton.setBackground(DrawableUtils.createRoundDrawable(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        DrawableUtils.setTextStyle(confirmButton, XYTheme.buttonSize, XYTheme.buttonColor);
        titleView.setText(getString(ResourceUtils.getIdentifier(this, "string", "xyyou_user_real")));
        // Starting state: only the close button shows. The back button appears only after checkAge
        // switches to the minor warning.
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        // Handlers are attached before the prompt branch, so the close and confirm buttons work in
        // every mode picked below.
        setListeners();
        // Three prompt modes: pay action, minor tourist trial, or the default agreement text. The
        // back button handler rebuilds the same modes.
        if (StringUtils.isPayAction) {
            // A nonzero realnamerules shows the server-supplied reminder only if it is non-empty;
            // otherwise the prompt keeps its layout text. Zero always shows the pay agreement
            // string.
            if (StringUtils.realnamerules != 0) {
                if (!TextUtils.isEmpty(StringUtils.realnameremindcopywriter)) {
                    promptText.setText(StringUtils.realnameremindcopywriter);
                }
            } else {
                promptText.setText(getString(ResourceUtils.getIdentifier(this, "string", "xyyou_agreement_dialog_pay")));
            }
        } else {
            // Tourist trial mode shows the remaining touristsTime minutes in the title and swaps
            // the agreement prompt for the adult-play message.
            if (StringUtils.isAminorID) {
                promptTwoText.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.VISIBLE);
                promptOneText.setVisibility(View.GONE);
                promptTwoText.setText("完成实名且年满18岁即可无限时间畅玩");
                confirmButton.setText("立即实名");
                titleView.setText("试玩倒计时：" + StringUtils.touristsTime + "分钟");
                closeButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            } else {
                String agreementText = getString(ResourceUtils.getIdentifier(XYRealNameActivity.this, "string", "xyyou_agreement_realname"));
                // Only the last four characters of the agreement string become the clickable span.
                // For a 20-character string the span covers indices 16 to 20, and tapping it opens
                // XYServiceActivity.
                ClickableTextHelper.setClickableText(XYRealNameActivity.this,promptText  , agreementText, true,
                        XYTheme.highLevelColor, agreementText.length() - 4, agreementText.length(), 0, false, 0, 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                XYRealNameActivity.this.startActivity(new Intent(XYRealNameActivity.this, XYServiceActivity.class));
                            }
                        });
            }
        }

        //监听空格
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every space by splitting on it and joining the pieces. setText fires this
                // watcher again, but the new text has no space, so the second call does nothing.
                // Typing a space after "ab" gives start 2 and "ab ", which becomes "ab" with the
                // caret at 2.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    nameInput.setText(joined);
                    nameInput.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field has text. Clearing it through
                // that button passes through here and hides it again.
                if (s.length() > 0) {
                    closeNameButton.setVisibility(View.VISIBLE);
                } else {
                    closeNameButton.setVisibility(View.GONE);
                }
            }
        });
        cardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same space stripping as the name field, so a pasted "1101 0519" becomes
                // "11010519" before submit reads it.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    cardInput.setText(joined);
                    cardInput.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    closeCardButton.setVisibility(View.VISIBLE);
                } else {
                    closeCardButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setListeners() {
        // The close action branches on antiAddictionType. Values other than 1, 2 and 3 follow the
        // plain login flow. The other branches handle a login that is allowed without a real name,
        // a pay-time anti-addiction prompt, and otherwise an account-switch prompt.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.antiAddictionType != 1 && StringUtils.antiAddictionType != 3 && StringUtils.antiAddictionType != 2) {
                    KeyboardUtils.hideKeyboard(nameInput, XYRealNameActivity.this);
                    KeyboardUtils.hideKeyboard(cardInput, XYRealNameActivity.this);
                    // With no login callback registered there is nothing to notify, so the screen
                    // just closes. This early return, and the one below, skips the
                    // StringUtils.init call at the end of the handler.
                    if (StringUtils.loginCallBack == null) {
                        XYRealNameActivity.this.finish();
                        return;
                    }
                    // A tourist-trial close clears the flag so later screens do not reopen in
                    // trial mode.
                    if (StringUtils.isAminorID) {
                        StringUtils.isAminorID = false;
                        XYRealNameActivity.this.finish();
                        return;
                    }
                    // Closing a mandatory pay verification (pay_smz "2") records a close click and
                    // tells the login callback the flow was closed.
                    if (XYSdk.settings != null && TextUtils.equals(XYSdk.settings.pay_smz, "2") && StringUtils.isPayAction) {
                        StringUtils.openisclick(XYRealNameActivity.this, "1", XYSdk.userInfo.id, "pay_realname_close_click", "1");
                        StringUtils.isPayAction = false;
                        StringUtils.loginCallBack.notifyClosed();
                    } else if (TextUtils.equals(XYSdk.userInfo.status, "3") && !StringUtils.isFromManager) {
                        StringUtils.loginCallBack.notifyStatus("0");
                    } else if (TextUtils.equals(XYSdk.userInfo.status, "2")) {
                        StringUtils.loginCallBack.notifyClosed();
                        StringUtils.isHideLogin = true;
                        StringUtils.isOneClickLogin = false;
                        HiddenLoginHelper.getInstance().start(XYRealNameActivity.this);
                        StringUtils.isHideLogin = false;
                    }
                    StringUtils.init();
                    XYRealNameActivity.this.finish();
                } else if (StringUtils.antiAddictionLoginType == 1 && StringUtils.unsmzLimitLogin == 1) {
                    finish();
                    if (!StringUtils.isLogined) {
                        StringUtils.isOpenisclick = false;
                        onLoginSuccess();
                    }
                    if (StringUtils.isPayAntiAddiction) {
                        if (StringUtils.payActivity != null) {
                            StringUtils.isPayAntiAddiction = false;
                            StringUtils.isPayAction = false;
                            // pay_smz "2", or pay_smz "3" with realnamerules 2, makes the whole
                            // pay activity close. Any other setting lets the pay dialog handle the
                            // close through onRealNameClosed.
                            if ((XYSdk.settings != null && TextUtils.equals(XYSdk.settings.pay_smz, "3") && StringUtils.realnamerules == 2) || (XYSdk.settings != null && TextUtils.equals(XYSdk.settings.pay_smz, "2"))) {
                                StringUtils.payActivity.finish();
                            } else {
                                XYPayDialogActivity.onRealNameClosed();
                            }
                        }
                    }
                } else if (StringUtils.isPayAntiAddiction) {
                    StringUtils.isPayAntiAddiction = false;
                    StringUtils.openisclick(XYRealNameActivity.this, "1", XYSdk.userInfo.id, "pay_realname_close_click", "1");
                    XYRealNameActivity.this.finish();
                    StringUtils.isPayAction = false;
                    if ((XYSdk.settings != null && TextUtils.equals(XYSdk.settings.pay_smz, "3") && StringUtils.realnamerules == 2) || (XYSdk.settings != null && TextUtils.equals(XYSdk.settings.pay_smz, "2"))) {
                        StringUtils.payActivity.finish();
                    } else {
                        XYPayDialogActivity.onRealNameClosed();
                    }
                } else {
                    // Every other case asks before logging out; cancelling that dialog leaves this
                    // screen open.
                    XYRealNameActivity.this.showSwitchAccountDialog();
                }
                // Clears the shared StringUtils state after every branch that did not return
                // early; the plain login branch has already cleared it once at its end.
                StringUtils.init();
            }
        });
        closeNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty field, which hides this
                // button.
                nameInput.getText().clear();
            }
        });

        closeCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardInput.getText().clear();
            }
        });
        // Back leaves the minor warning for the input form. It resets firstClick so the next
        // submit runs the age check again, and clears isRefreshUi, which checkAge had set.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstClick = false;
                StringUtils.isRefreshUi = false;
                if (StringUtils.isPayAction) {
                    if (StringUtils.realnamerules != 0) {
                        if (!TextUtils.isEmpty(StringUtils.realnameremindcopywriter)) {
                            promptText.setText(StringUtils.realnameremindcopywriter);
                        }
                    } else {
                        promptText.setText(getString(ResourceUtils.getIdentifier(XYRealNameActivity.this, "string", "xyyou_agreement_dialog_pay")));
                    }
                    // Unlike initDatas, every visibility is set explicitly here, because checkAge
                    // hid both inputs and the prompt, and this has to undo that.
                    promptTwoText.setVisibility(View.GONE);
                    promptText.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.VISIBLE);
                    promptOneText.setVisibility(View.GONE);
                    confirmButton.setText("确定");
                    titleView.setText(getString(ResourceUtils.getIdentifier(XYRealNameActivity.this, "string", "xyyou_user_real")));
                    closeButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                } else {
                    if (StringUtils.isAminorID) {
                        promptTwoText.setVisibility(View.VISIBLE);
                        promptText.setVisibility(View.GONE);
                        nameLayout.setVisibility(View.VISIBLE);
                        cardLayout.setVisibility(View.VISIBLE);
                        promptOneText.setVisibility(View.GONE);
                        promptTwoText.setText("完成实名且年满18岁即可无限时间畅玩");
                        confirmButton.setText("立即实名");
                        titleView.setText("试玩倒计时：" + StringUtils.touristsTime + "分钟");
                        closeButton.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                    } else {
                        promptTwoText.setVisibility(View.GONE);
                        promptText.setVisibility(View.VISIBLE);
                        nameLayout.setVisibility(View.VISIBLE);
                        cardLayout.setVisibility(View.VISIBLE);
                        promptOneText.setVisibility(View.GONE);
                        confirmButton.setText("确定");
                        titleView.setText(getString(ResourceUtils.getIdentifier(XYRealNameActivity.this, "string", "xyyou_user_real")));
                        closeButton.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                        // Rebuilds the clickable agreement span, because checkAge hid this prompt
                        // and the default mode in initDatas had set it as clickable text.
                        String agreementText = getString(ResourceUtils.getIdentifier(XYRealNameActivity.this, "string", "xyyou_agreement_realname"));
                        ClickableTextHelper.setClickableText(XYRealNameActivity.this, promptText  , agreementText, true,
                                XYTheme.highLevelColor, agreementText.length() - 4, agreementText.length(), 0, false, 0, 0, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        XYRealNameActivity.this.startActivity(new Intent(XYRealNameActivity.this, XYServiceActivity.class));
                                    }
                                });
                    }
                }
            }
        });
        // The same submit path serves both the first press and the continue-after-warning press.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Shows a custom confirmation with the content view set after show(), so the views are looked
     * up in the dialog's window rather than the activity's.
     */
    public void showSwitchAccountDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(ResourceUtils.getIdentifier(this, "layout", "xyyou_dialog_select"));

        TextView tvContent = dialog.getWindow().findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_content_dialog"));
        TextView tvOK = dialog.getWindow().findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_ok_dialog"));
        TextView tvCancel = dialog.getWindow().findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_cancel_dialog"));
        // The labels are placed crosswise: the view with the OK id shows "取消" and only dismisses,
        // while the view with the cancel id shows "确定" and logs out.
        tvOK.setText("取消");
        tvCancel.setText("确定");
        DrawableUtils.setTextStyle(tvCancel, XYTheme.buttonSize, XYTheme.buttonColor);
        tvCancel.setBackground(DrawableUtils.createCornerDrawable(this, tvCancel, 0, 0, XYTheme.mainColor, 0.0F, 0.0F, 0.0F, XYTheme.UIRadius));
        tvContent.setText("确定切换其他账号？");

        // Confirming sets loginType to 1, logs out, closes this screen and also closes any pending
        // pay activity.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.loginType = 1;
                dialog.dismiss();
                XYLoginCenter.instance().logout(XYRealNameActivity.this);
                XYRealNameActivity.this.finish();
                if (StringUtils.isOpenisclick) {
                    StringUtils.isOpenisclick = false;
                }
                if (StringUtils.payActivity != null) {
                    StringUtils.payActivity.finish();
                }
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //点击提交
    private void submit() {
        // Text is read as shown; spaces were already removed by the watchers, so no trim is
        // needed.
        name = nameInput.getText().toString();
        cardNumber = cardInput.getText().toString();
        LogUtils.debug("======" + name + StringUtils.isLegalName(name));
        // Checks run in order: name present and accepted by isLegalName, card present, then card
        // length. Each failure shows a toast and stops.
        if (TextUtils.isEmpty(name) || !StringUtils.isLegalName(name)) {
            ToastHelper.show(XYRealNameActivity.this, "请输入正确的姓名", 2);
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            ToastHelper.show(XYRealNameActivity.this, "请输入正确的身份证号码", 2);
            return;
        }
        // Only the length is checked here, and only for 15 to 18 characters. "1234567890123" with
        // 13 characters fails, while any 17-character string passes on to the server.
        if (cardNumber.length() < 15 || cardNumber.length() > 18) {
            ToastHelper.show(XYRealNameActivity.this, "请输入正确的身份证号码", 2);
            return;
        }
        // Skips the age query on the press after the minor warning. This relies on the title text
        // matching exactly the string checkAge sets; any other title sends the press back to
        // checkAge.
        if (firstClick && titleView.getText().toString().equals("未成年实名提醒")) {
            verifyRealName();
            StringUtils.closeSoftKeyboard(XYRealNameActivity.this);
        } else {
            checkAge();
            StringUtils.closeSoftKeyboard(XYRealNameActivity.this);
        }
    }

    //检测用户是否已满18岁
    private void checkAge() {
        // Sends the account, uid and token with the card number; AESencryption wraps the plain
        // parameter string together with the endpoint before loopGet sends it.
        String param = "account=" + XYSdk.userInfo.account + "&uid=" + XYSdk.userInfo.id + "&token=" + XYSdk.userInfo.token + "&realCard=" + cardNumber;
        Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder(param), "https://api.sdk.example/sdkv3/profile/getRealcardAge"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
                }, this) {


                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                        XYCommonResp<EncryptedData> reply = response.body();
                        if (response.body().isSuccess()) {
                            // The result carries its own key, so each response is decrypted with
                            // the key sent alongside it.
                            String info = StringUtils.AESdecrypt(reply.result.data, reply.result.key);
                            LogUtils.debug("====info" + info);
                            try {
                                JSONObject object = new JSONObject(info);
                                // The age arrives as a string and is parsed. A missing or
                                // non-numeric value throws, is only printed, and leaves the screen
                                // unchanged.
                                int age = Integer.parseInt(object.getString("age"));
                                // Adults go straight to verification. Ages 1 to 17 show the
                                // warning only when it has not been shown before; an age of 0 or
                                // below, or a minor on a repeated check, does nothing.
                                if (age >= 18) {
                                    verifyRealName();
                                } else if (age > 0 && age < 18 && !firstClick) {
                                    // Example: age 16 with firstClick false switches the view to
                                    // the warning. The next confirm press then meets the condition
                                    // in submit and calls verifyRealName directly.
                                    firstClick = true;
                                    StringUtils.isRefreshUi = true;
                                    nameLayout.setVisibility(View.GONE);
                                    cardLayout.setVisibility(View.GONE);
                                    promptText.setVisibility(View.GONE);
                                    promptOneText.setVisibility(View.VISIBLE);
                                    promptTwoText.setVisibility(View.VISIBLE);
                                    promptTwoText.setText(getString(ResourceUtils.getIdentifier(XYRealNameActivity.this, "string", "xyyou_real_remindeinfo")));
                                    confirmButton.setText("继续验证");
                                    titleView.setText("未成年实名提醒");
                                    // The close button is hidden while the warning shows, so the
                                    // user can only go back or continue.
                                    closeButton.setVisibility(View.GONE);
                                    backButton.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any unsuccessful reply shows the server's message and leaves the
                            // inputs as they were.
                            ToastHelper.show(XYRealNameActivity.this, response.body().msg, 2);
                        }


                    }

                });

    }

    //实名认证接口
    private void verifyRealName() {
        // The name and card number go into the plain parameter string before encryption, and the
        // same session fields as the age check go with them.
        String param = "account=" + XYSdk.userInfo.account + "&uid=" + XYSdk.userInfo.id + "&token=" + XYSdk.userInfo.token + "&name=" + name + "&idNumber=" + cardNumber;
        Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder(param), "https://api.sdk.example/sdkv3/profile/userVerified"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
                }, this) {


                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                        XYCommonResp<EncryptedData> reply = response.body();
                        if (response.body().isSuccess()) {

                            if (StringUtils.isOpenisclick) {
                                StringUtils.isOpenisclick = false;
                            }
                            String info = StringUtils.AESdecrypt(reply.result.data, reply.result.key);
                            LogUtils.debug("====info" + info);
                            //成功
                            // realNameInfo must be assigned before saveRealNameInfo runs, because
                            // the status query it starts reads limitStatus, timeStatus and status
                            // from this object.
                            realNameInfo = new Gson().fromJson(info, RealNameResult.class);
                            // These values feed the shared state that the close handler's branch
                            // for a login allowed without a real name tests.
                            XYSdk.userInfo.status = realNameInfo.status;
                            StringUtils.unsmzLimitLogin = realNameInfo.unsmzLimitLogin;
                            StringUtils.antiAddictionLoginType = realNameInfo.antiAddictionLoginType;
                            // The status query started here finishes later. The tourist branch
                            // below may close this activity before the status reply arrives.
                            saveRealNameInfo();

                            // Both branches remove the tourist trial toast, but only trial mode
                            // closes the screen here; other modes wait for queryUserStatus to
                            // close it.
                            if (StringUtils.isAminorID) {
                                StringUtils.isAminorID = false;
                                XYLoginCenter.instance().deltouristsToast();
                                XYRealNameActivity.this.finish();
                            } else {
                                XYLoginCenter.instance().deltouristsToast();
                            }
                        } else {
                            ToastHelper.show(XYRealNameActivity.this, response.body().msg, 2);
                        }


                    }

                });
    }

    private void saveRealNameInfo() {
        // Stores the values just submitted. queryUserStatus may overwrite them with the server's
        // copy if the account turns out to be bound.
        StringUtils.realcard = cardNumber;
        StringUtils.realname = name;
        StringUtils.isRealName = true;

        queryUserStatus();

    }

    /**
     * The welcome text uses uname, or the account name when uname is empty.
     */
    private void onLoginSuccess() {
        String name = TextUtils.isEmpty(XYSdk.userInfo.uname) ?
                XYSdk.userInfo.account : XYSdk.userInfo.uname;
        // An exception from the toast is caught, so the remaining login steps below still run.
        try {
            ToastHelper.showMessage(StringUtils.gameActivity, name + "，欢迎登录！");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loads the pay-user info and clears the pending flag right after the request starts.
        XYLoginCenter.instance().getPayUser(this, XYSdk.userInfo.id, XYSdk.userInfo.from);
        XYLoginCenter.instance().isPayUserPending = false;

        StringUtils.isLogined = true;
        // close_all 2 is the code sent on login completion; queryUserStatus sends 3 on its own
        // path.
        Intent intent = new Intent("activity_control");
        intent.putExtra("close_all", 2);
        sendBroadcast(intent);
        if (StringUtils.isLoginShowWindow) {
            XYLoginCenter.instance().isShowWindow(StringUtils.gameActivity, "2");
        }
        XYLoginCenter.instance().loginMultiple(this, XYSdk.userInfo);

        //onLoginSuccess
        if (XYLoginCenter.callback != null) {
            // The game's login callback runs 500 ms later on the Looper of the thread that created
            // this Handler, after the broadcast and window steps above.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    XYLoginCenter.callback.onLoginSuccess(XYSdk.userInfo);
                }
            }, 500);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event, down and up, is consumed, so the screen can only be left through
        // its own buttons.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void queryUserStatus() {
        // The status query sends tracking ids with the session token and uid.
        String param = "bd_vid=" + StringUtils.bdVid + "&design_id=" + StringUtils.designId + "&token=" + XYSdk.userInfo.token + "&uid=" + XYSdk.userInfo.id;
        Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder(param), "https://api.sdk.example/sdkv3/profile/getUserStatus"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
                }, this) {


                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                        XYCommonResp<EncryptedData> reply = response.body();
                        if (response.body().isSuccess()) {
                            String info = StringUtils.AESdecrypt(reply.result.data, reply.result.key);
                            LogUtils.debug("====etuserstatus" + info);

                            XY2AccountManagement userStatus = new Gson().fromJson(info, XY2AccountManagement.class);
                            // isbang "1" means the account now has a real name on record. The
                            // server's card, name and age status then replace what
                            // saveRealNameInfo stored.
                            if (TextUtils.equals(userStatus.isbang, "1")) {
                                StringUtils.realcard = userStatus.realcard;
                                StringUtils.realname = userStatus.realname;
                                StringUtils.agestatus = userStatus.agestatus;
                                // Type 2 closes the other SDK screens with close_all 3 and this
                                // one. It then shows the anti-addiction dialog if either limit
                                // flag is 1, or otherwise completes the login.
                                if (StringUtils.antiAddictionType == 2) {
                                    Intent intent = new Intent("activity_control");
                                    intent.putExtra("close_all", 3);
                                    XYRealNameActivity.this.sendBroadcast(intent);
                                    XYRealNameActivity.this.finish();
                                    if (realNameInfo.limitStatus == 1 || realNameInfo.timeStatus == 1) {
                                        XYLoginCenter.instance()
                                                .showAntiAddictionDialog(StringUtils.gameActivity, realNameInfo.antiAddictionLoginType, 2, realNameInfo.limitStatus, realNameInfo.timeStatus, realNameInfo.unsmzLimitLogin);
                                    } else {
                                        onLoginSuccess();
                                    }
                                } else if (StringUtils.antiAddictionType == 1) {
                                    if (realNameInfo.limitStatus == 1 || realNameInfo.timeStatus == 1) {
                                        XYLoginCenter.instance()
                                                .showAntiAddictionDialog(StringUtils.gameActivity, realNameInfo.antiAddictionLoginType, 1, realNameInfo.limitStatus, realNameInfo.timeStatus, realNameInfo.unsmzLimitLogin);
                                    }
                                    XYRealNameActivity.this.finish();
                                } else if (StringUtils.antiAddictionType == 3) {
                                    XYRealNameActivity.this.finish();
                                    RealNamePayHandler.getInstance().handle(realNameInfo, StringUtils.payActivity);
                                } else {
                                    // With no anti-addiction type, a status of "0" shows the
                                    // server message and either marks the account bound for
                                    // management or reports status "0" to the login callback.
                                    if (realNameInfo.status.equals("0")) {
                                        ToastHelper.show(XYRealNameActivity.this, response.body().msg, 3);
                                        if (StringUtils.isFromManager) {
                                            StringUtils.isbang = "1";
                                            StringUtils.init();
                                        } else {
                                            StringUtils.init();
                                            StringUtils.loginCallBack.notifyStatus("0");
                                        }
                                    }
                                    XYRealNameActivity.this.finish();
                                }
                                // Marks the user as verified and refreshes the remaining pay count
                                // and online-time info for every bound account.
                                StringUtils.isRealName = true;
                                XYLoginCenter.instance().getSurPayNum(XYRealNameActivity.this, "");
                                XYLoginCenter.instance().getGameOnlineTimeInfo(XYRealNameActivity.this);
                            } else {
                                // An unbound reply undoes the isRealName flag set in
                                // saveRealNameInfo.
                                StringUtils.isRealName = false;
                            }
                            // Shared state is reset after each successful reply, bound or not. A
                            // failed reply skips this and every step above.
                            StringUtils.init();
                        }
                    }

                });
    }
}
