/*
 * Exercises AccountUI and NikeNameUpdateUI against ApiServer: what the account screen shows for
 * the owner, the avatar menu's gallery and camera paths, logout, and nickname saving. Every
 * server-bound step is followed by UiTests.until, because replies arrive off the main thread.
 * Stopping the server mid-test shows that a failed request hides the loading dialog and leaves the
 * screen usable, and restarting it lets the same button succeed.
 */
package com.velrotia.yiguanai.ui.account;

import static com.velrotia.yiguanai.ui.UiTests.click;
import static com.velrotia.yiguanai.ui.UiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrotia.yiguanai.MainActivity;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.ui.UiTests;
import com.velrotia.yiguanai.ui.nikename.NikeNameUpdateUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import replacement.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void showsOwnerUploadsPickedImageRefusesOtherFilesAndLogsOut() throws Exception {
        int id = UiTests.owner("13812345678", "小明");
        AccountUI ui = Robolectric.buildActivity(AccountUI.class).setup().get();
        // The phone number is masked: "13812345678" shows as "138****5678", with the middle four
        // digits hidden.
        assertEquals("138****5678", ((TextView) ui.findViewById(R.id.phoneNumberView)).getText().toString());
        assertEquals("小明", ((TextView) ui.findViewById(R.id.nikenameView)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity shadow = shadowOf(ui);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File text = new File(dir, "note.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        pick(ui, Uri.fromFile(text));
        // A file that is not an image is refused with a SpeedDialog message.
        assertEquals("请选择有效格式的图片", UiTests.speedMessage());

        File png = new File(dir, "head.png");
        // ImageIO runs on the host JVM and writes a real 8 by 8 PNG, so the picked file can be
        // decoded as an image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        pick(ui, Uri.fromFile(png));
        // The upload is complete once the local member has a non-empty realheadurl, and that value
        // must equal the one the server stored.
        until(() -> !UNMember.getInstance().member(id).getRealheadurl().isEmpty());
        assertEquals(ApiServer.user(id).getString("realheadurl"), UNMember.getInstance().member(id).getRealheadurl());

        // As on a device, the public Pictures folder lies in external storage (the host keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(ui.findViewById(R.id.headitemView));
        // Menu item 0 is the camera; its capture intent is started for a result.
        click(((ViewGroup) UiTests.speedDialog().findViewById(R.id.speed_menu)).getChildAt(0));
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        // The camera writes through the app's FileProvider, so the output URI carries that
        // provider's authority.
        assertEquals("com.velrotia.yiguanai.fileprovider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());

        // Without the server the logout fails and the screen is usable again.
        ApiServer.stop();
        click(ui.findViewById(R.id.exitView));
        Dialog hud = ShadowDialog.getLatestDialog();
        // The loading dialog closing shows the failed call has come back.
        until(() -> !hud.isShowing());
        ApiServer.start();
        click(ui.findViewById(R.id.exitView));
        // The second try succeeds: the login flag is cleared and MainActivity is started.
        until(() -> !SPSaveUtils.getInstance().islogin());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** The gallery item of the avatar menu, answered with uri. */
    private static void pick(AccountUI ui, Uri uri) {
        click(ui.findViewById(R.id.headitemView));
        ((ViewGroup) UiTests.speedDialog().findViewById(R.id.speed_menu)).getChildAt(1).performClick();
        Intent picker = shadowOf(ui).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(ui).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void nicknameUpdateRefusesSpecialCharactersAndSavesAGoodName() throws Exception {
        int id = UiTests.owner("13812345678", "小明");
        NikeNameUpdateUI ui = Robolectric.buildActivity(NikeNameUpdateUI.class).setup().get();
        EditText field = ui.findViewById(R.id.sec_verify_demo_login_usename);
        field.setText("小明@家");
        click(ui.findViewById(R.id.sec_verify_demo_login_do_login));
        // A name containing '@' is refused with a SpeedDialog message, and the screen stays open.
        assertEquals("昵称不能有特殊字符", UiTests.speedMessage());
        assertFalse(ui.isFinishing());

        field.setText("大明");
        ApiServer.stop();
        click(ui.findViewById(R.id.sec_verify_demo_login_do_login));
        Dialog hud = ShadowDialog.getLatestDialog();
        until(() -> !hud.isShowing());
        ApiServer.start();
        click(ui.findViewById(R.id.sec_verify_demo_login_do_login));
        until(ui::isFinishing);
        // A good name changes both the server record and the local member, and then the screen
        // finishes.
        assertEquals("大明", ApiServer.user(id).getString("nikename"));
        assertEquals("大明", UNMember.getInstance().member(id).getNikename());
        assertTrue(ui.isFinishing());

        // The server ended the session (another code than 10000): the spinner goes too.
        NikeNameUpdateUI again = Robolectric.buildActivity(NikeNameUpdateUI.class).setup().get();
        // userloginout is called directly through UiTests.call, ending the owner's server session
        // before this screen tries to save.
        UiTests.call(l -> EtieNet.getInstance().userloginout(again, id, l));
        click(again.findViewById(R.id.sec_verify_demo_login_do_login));
        Dialog refused = ShadowDialog.getLatestDialog();
        until(() -> !refused.isShowing());
    }
}
