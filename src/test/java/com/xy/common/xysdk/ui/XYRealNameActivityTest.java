/*
 * Drives the real-name verification screen that the example game starts for "player1". It checks
 * the prompt and title each mode shows, the input filtering and validation toasts, the requests
 * sent to the server, and how submitting or closing ends the flow under each anti-addiction
 * setting. Modes are chosen through StringUtils and XYSdk statics that SdkTest clears before each
 * test, so a test sets only the flags it needs. Server replies arrive on other threads, so
 * anything after a submit is awaited rather than asserted at once.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xy.common.xysdk.SdkTest;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYSettings;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.SharedPrefUtils;
import com.xy.common.xysdk.util.StringUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class XYRealNameActivityTest extends SdkTest {
    /**
     * ADULT and MINOR are cards the screen verifies as an adult's and as a minor's; the second one
     * goes through the warning step.
     */
    private static final String ADULT = "110101199001011234";
    private static final String MINOR = "11010120150101123X";
    private XYRealNameActivity screen;

    private void openScreen() {
        game.startRealName("player1");
        // Robolectric records a started activity without launching it, so the intent is taken from
        // the game's shadow and opened here.
        screen = open(XYRealNameActivity.class, shadowOf(game).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String name) {
        // Looks a view up by resource name; the cast is unchecked, so a wrong type fails only
        // where the caller uses the view.
        return (T) screen.findViewById(ResourceUtils.getResourceId(screen, "id", name));
    }

    private String text(String name) {
        return this.<TextView>view(name).getText().toString();
    }

    private void submit(String name, String card) {
        this.<EditText>view("et_name").setText(name);
        this.<EditText>view("et_card").setText(card);
        view("bt_ok").performClick();
    }

    private boolean asked(String endpoint) {
        // Matches on a prefix of the request line, so "profile/userVerified" is true whatever
        // query follows it.
        return server.requests.stream().anyMatch(request -> request.startsWith(endpoint));
    }

    /** Opens the screen, submits an adult's card and waits for the whole flow to end. */
    private void verifyAdult() throws Exception {
        openScreen();
        submit("张三", ADULT);
        // All three conditions are awaited together, since the two follow-up requests and the
        // finish can land in any order.
        await(() -> asked("pay/getSurPayNum") && asked("profile/getGameOnlineTimeInfo") && screen.isFinishing());
    }

    /** Opens the screen and verifies a minor: the warning step, then the second submit. */
    private void verifyMinor() throws Exception {
        openScreen();
        submit("李四", MINOR);
        // A minor's first submit switches the screen to the warning step; the later click confirms
        // it.
        await(() -> text("xyyou_tv_title").equals("未成年实名提醒"));
        view("bt_ok").performClick();
        await(() -> asked("pay/getSurPayNum") && asked("profile/getGameOnlineTimeInfo") && screen.isFinishing());
    }

    @Test
    public void opensTheFormAndTheAgreementLinkOpensTheAgreement() {
        openScreen();
        assertEquals("实名认证", text("xyyou_tv_title"));
        String agreement = screen.getString(ResourceUtils.getIdentifier(screen, "string", "xyyou_agreement_realname"));
        Spanned prompt = (Spanned) this.<TextView>view("tv_title_prompt").getText();
        assertEquals(agreement, prompt.toString());
        ClickableSpan[] links = prompt.getSpans(0, prompt.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Only the last 4 characters of the agreement text form a link, and tapping it starts the
        // service screen showing the user agreement.
        assertEquals(agreement.length() - 4, prompt.getSpanStart(links[0]));
        assertEquals(agreement.length(), prompt.getSpanEnd(links[0]));
        links[0].onClick(view("tv_title_prompt"));
        XYServiceActivity service = open(XYServiceActivity.class, shadowOf(screen).getNextStartedActivity());
        TextView shown = service.findViewById(ResourceUtils.getResourceId(service, "id", "xyyou_tv_agreement"));
        assertTrue(shown.getText().toString().startsWith("用户协议"));
    }

    @Test
    public void payAndTrialModesShowTheirOwnPromptAndTitle() {
        StringUtils.isPayAction = true;
        openScreen();
        // In pay mode the prompt is the pay string, unless realnamerules is 1, in which case the
        // copy set in realnameremindcopywriter is shown instead.
        assertEquals(screen.getString(ResourceUtils.getIdentifier(screen, "string", "xyyou_agreement_dialog_pay")), text("tv_title_prompt"));
        StringUtils.realnamerules = 1;
        StringUtils.realnameremindcopywriter = "充值前请先完成实名";
        openScreen();
        assertEquals("充值前请先完成实名", text("tv_title_prompt"));

        StringUtils.isPayAction = false;
        StringUtils.isAminorID = true;
        // In trial mode the title counts down touristsTime minutes, and the second prompt replaces
        // the first.
        StringUtils.touristsTime = 5;
        openScreen();
        assertEquals("试玩倒计时：5分钟", text("xyyou_tv_title"));
        assertEquals("立即实名", text("bt_ok"));
        assertEquals(View.VISIBLE, view("tv_title_prompttwo").getVisibility());
        assertEquals(View.GONE, view("tv_title_prompt").getVisibility());
    }

    @Test
    public void typingStripsSpacesAndEachClearButtonFollowsItsField() {
        openScreen();
        // Each row lists a field, its clear button, the typed text and the text kept. Spaces are
        // dropped as they are typed, and the clear button shows only while its field has text.
        String[][] fields = {{"et_name", "xyyou_iv_closename", "张 三 ", "张三"}, {"et_card", "xyyou_iv_closecard", "1101 0119 90", "1101011990"}};
        for (String[] field : fields) {
            assertEquals(View.GONE, view(field[1]).getVisibility());
            this.<EditText>view(field[0]).setText(field[2]);
            assertEquals(field[3], text(field[0]));
            assertEquals(View.VISIBLE, view(field[1]).getVisibility());
            view(field[1]).performClick();
            assertEquals("", text(field[0]));
            assertEquals(View.GONE, view(field[1]).getVisibility());
        }
    }

    @Test
    public void badNamesAndCardsGiveTheirToastAndSendNothing() throws Exception {
        openScreen();
        // Empty, Latin and one-character names fail the name check; empty, 14-digit and
        // 19-character cards fail the card check.
        String[][] cases = {{"", ADULT, "请输入正确的姓名"}, {"Tom", ADULT, "请输入正确的姓名"}, {"张", ADULT, "请输入正确的姓名"},
                {"张三", "", "请输入正确的身份证号码"}, {"张三", "11010119900101", "请输入正确的身份证号码"},
                {"张三", ADULT + "0", "请输入正确的身份证号码"}};
        for (String[] bad : cases) {
            submit(bad[0], bad[1]);
            assertEquals(bad[0] + "/" + bad[1], bad[2], ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        assertTrue(StringUtils.isLegalName("阿卜杜拉·买买提"));
        assertFalse(StringUtils.isLegalName("张3"));
        assertFalse(StringUtils.isLegalName("·张三"));
        // Gives any request that a bad submit might have sent time to reach the server before
        // asserting that none did.
        Thread.sleep(200);
        idle();
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void anAdultIsVerifiedAndTheStatusLetsTheUserIn() throws Exception {
        verifyAdult();
        // The verify request carries the account, uid, token, name and card in its query.
        assertTrue(asked("profile/userVerified?account=player1&uid=10001&token=token-player1&name=张三&idNumber=" + ADULT));
        assertTrue(ShadowToast.showedToast("实名认证成功"));
        assertEquals(1, game.logins.size());
        // After success the status is "0", agestatus is "1", the card is kept in realcard and one
        // login has reached the game.
        assertEquals("0", XYSdk.userInfo.status);
        assertEquals(ADULT, StringUtils.realcard);
        assertEquals("1", StringUtils.agestatus);
        assertTrue(StringUtils.isRealName);
        assertTrue(asked("pay/getSurPayNum"));
    }

    @Test
    public void eachAntiAddictionTypeEndsTheFlowItsOwnWay() throws Exception {
        // With type 2 and an adult, the welcome toast shows first; the login reaches the game only
        // after the clock moves 500 ms, and the account is saved.
        StringUtils.antiAddictionType = 2;
        verifyAdult();
        assertTrue(ShadowToast.showedToast("player1，欢迎登录！"));
        assertTrue(game.logins.isEmpty());
        idleFor(500);
        assertEquals(1, game.logins.size());
        assertTrue(asked("pay/getPayUser"));
        assertEquals("player1", SharedPrefUtils.get(game, "login_accounts", ""));

        // The type is set again before each flow so that each one starts from a known setting.
        StringUtils.antiAddictionType = 2;
        verifyMinor();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Type 2 with a minor ends in the time-limit dialog, whose positive button finishes the
        // game.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("未成年人游戏时间受到限制"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());

        ShadowAlertDialog.reset();
        StringUtils.antiAddictionType = 1;
        verifyAdult();
        // Type 1 shows no dialog for an adult but does show one for a minor.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        StringUtils.antiAddictionType = 1;
        verifyMinor();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        StringUtils.antiAddictionType = 3;
        verifyAdult();
        assertEquals("实名认证成功，请继续支付", ShadowToast.getTextOfLatestToast());
        // Type 3 asks the user to go on paying, and the login count stays at the 1 left by the
        // first flow.
        assertEquals(1, game.logins.size());
    }

    @Test
    public void aMinorSeesTheWarningAndBackRestoresTheForm() throws Exception {
        openScreen();
        submit("李四", MINOR);
        await(() -> text("xyyou_tv_title").equals("未成年实名提醒"));
        assertEquals(View.GONE, view("rl_name").getVisibility());
        assertEquals(View.VISIBLE, view("iv_query_back").getVisibility());
        assertEquals(View.GONE, view("xyyou_iv_close").getVisibility());
        assertEquals("继续验证", text("bt_ok"));
        view("iv_query_back").performClick();
        assertEquals("实名认证", text("xyyou_tv_title"));
        assertEquals(View.VISIBLE, view("rl_name").getVisibility());
        assertEquals(View.VISIBLE, view("xyyou_iv_close").getVisibility());
        assertFalse(asked("profile/userVerified"));
        view("bt_ok").performClick();
        await(() -> text("xyyou_tv_title").equals("未成年实名提醒"));
        view("bt_ok").performClick();
        await(() -> asked("profile/userVerified") && screen.isFinishing());
    }

    @Test
    public void aFailedReplyShowsTheServersMessageAndKeepsTheForm() throws Exception {
        openScreen();
        submit("张三", "110101199013011234");
        await(() -> "身份证号码有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, view("rl_name").getVisibility());
        assertEquals("实名认证", text("xyyou_tv_title"));
    }

    @Test
    public void closingWithoutAnAntiAddictionTypeEndsTheFlowForTheUsersCase() throws Exception {
        // With no login callback, closing just finishes the screen.
        StringUtils.loginCallBack = null;
        openScreen();
        view("xyyou_iv_close").performClick();
        assertTrue(screen.isFinishing());
        StringUtils.loginCallBack = XYLoginCenter.instance();

        StringUtils.isAminorID = true;
        openScreen();
        view("xyyou_iv_close").performClick();
        assertTrue(screen.isFinishing());
        // Closing in trial mode also clears isAminorID.
        assertFalse(StringUtils.isAminorID);

        XYSdk.settings = new XYSettings();
        // With pay_smz "2" in pay mode, closing finishes the open pay dialog, clears isPayAction
        // and reports the close event, with no login.
        XYSdk.settings.pay_smz = "2";
        XYPayDialogActivity pay = open(XYPayDialogActivity.class, null);
        StringUtils.isPayAction = true;
        openScreen();
        view("xyyou_iv_close").performClick();
        assertTrue(pay.isFinishing());
        assertFalse(StringUtils.isPayAction);
        await(() -> asked("event/openisclick?type=1&uid=10001&event=pay_realname_close_click"));
        assertTrue(game.logins.isEmpty());

        openScreen();
        // On close a status of "3" is reset to "0" and the login goes through. A plain close below
        // logs in as well, leaves isHideLogin false and saves the account.
        XYSdk.userInfo.status = "3";
        view("xyyou_iv_close").performClick();
        assertEquals(1, game.logins.size());
        assertEquals("0", XYSdk.userInfo.status);

        openScreen();
        view("xyyou_iv_close").performClick();
        assertEquals(2, game.logins.size());
        assertFalse(StringUtils.isHideLogin);
        assertEquals("player1", SharedPrefUtils.get(game, "login_accounts", ""));
    }

    @Test
    public void closingUnderAnAntiAddictionTypeFollowsTheLoginAndPayFlags() throws Exception {
        StringUtils.antiAddictionType = 1;
        StringUtils.antiAddictionLoginType = 1;
        // With login type 1 and pay anti-addiction, closing logs the user in, while the open pay
        // dialog stays up with its tip changed.
        StringUtils.unsmzLimitLogin = 1;
        XYPayDialogActivity pay = open(XYPayDialogActivity.class, null);
        StringUtils.isPayAntiAddiction = true;
        openScreen();
        view("xyyou_iv_close").performClick();
        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("player1，欢迎登录！"));
        TextView tip = pay.findViewById(ResourceUtils.getResourceId(pay, "id", "xyyou_tv_pay_tip"));
        assertEquals("未完成实名认证，可继续支付", tip.getText().toString());
        assertFalse(pay.isFinishing());

        // With login type 0, pay_smz "2" and payActivity set, the same close also finishes the pay
        // dialog and reports the event.
        StringUtils.antiAddictionLoginType = 0;
        XYSdk.settings = new XYSettings();
        XYSdk.settings.pay_smz = "2";
        StringUtils.payActivity = pay;
        StringUtils.isPayAntiAddiction = true;
        openScreen();
        view("xyyou_iv_close").performClick();
        assertTrue(screen.isFinishing());
        assertTrue(pay.isFinishing());
        await(() -> asked("event/openisclick"));
    }

    @Test
    public void otherwiseCloseOffersTheSwitchAccountDialog() {
        StringUtils.antiAddictionType = 2;
        XYPayDialogActivity pay = open(XYPayDialogActivity.class, null);
        openScreen();
        // Under type 2 with no other flag, closing asks whether to switch account. The ok button
        // only dismisses the dialog; cancel also finishes the pay dialog and the screen, and by
        // the end the user is signed out.
        for (String button : new String[]{"xyyou_tv_ok_dialog", "xyyou_tv_cancel_dialog"}) {
            assertFalse(screen.isFinishing());
            view("xyyou_iv_close").performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            TextView content = dialog.findViewById(ResourceUtils.getResourceId(screen, "id", "xyyou_tv_content_dialog"));
            assertEquals("确定切换其他账号？", content.getText().toString());
            dialog.findViewById(ResourceUtils.getResourceId(screen, "id", button)).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(button.contains("cancel"), pay.isFinishing());
        }
        assertTrue(screen.isFinishing());
        assertNull(XYSdk.userInfo);
        assertFalse(StringUtils.isLogined);
    }

    @Test
    public void theBackKeyIsSwallowed() {
        openScreen();
        // Both halves of the back press are consumed, and the screen stays open.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
    }
}
