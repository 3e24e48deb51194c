/*
 * Exercises the personal info screen against the stub server: loading the profile and nation list,
 * toggling edit mode, editing each field through its dialog, and setting the avatar through the
 * camera, gallery and crop screens. open launches a fresh screen into act and waits for both
 * loads; frag, text and edit all read that latest act. edit switches edit mode on and then clicks
 * a pencil, so a test reopens the screen before each further edit. Reopening after saved also
 * proves the change reached the server. Clicks idle the main looper so queued work runs before the
 * next step.
 */
package com.daltelor.communityedu.module.mine.mineinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.baselibrary.utils.SPUtils;
import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.MineInfoEntity;
import com.daltelor.communityedu.entity.NationEntity;
import com.daltelor.communityedu.utils.FileUtils;
import com.soundcloud.android.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MineInfoTest extends AppTestBase {

    /**
     * Replaced by every open call, so the helpers act on the newest screen.
     */
    private MineInfoActivity act;

    @Before
    public void student() {
        // FileProvider keeps the storage roots of the first test that used it; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        signIn("1001");
    }

    private MineInfoFragment frag() {
        // The info page is the fragment placed in the activity's content container.
        return (MineInfoFragment) act.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Personal info with the profile and the nation list loaded. */
    private MineInfoActivity open() throws Exception {
        act = launch(MineInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineInfoActivity.class));
        // Non-empty nation text shows the profile has arrived, and a non-null mNationEntities
        // shows the nation list has arrived too.
        waitFor(() -> text(R.id.tv_mine_info_nation).length() > 0
                && ReflectionHelpers.getField(frag(), "mNationEntities") != null);
        return act;
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Switches to edit mode and clicks the given pencil; returns the dialog it shows. */
    private DialogFragment edit(int pencil, String tag) {
        // The toolbar button toggles edit mode, so calling edit twice on one screen would switch
        // edit mode off again before the second pencil.
        click(act.findViewById(R.id.fl_toolbar_right));
        click(act.findViewById(pencil));
        // The dialog lives in the fragment's child fragment manager under the given tag.
        return (DialogFragment) frag().getChildFragmentManager().findFragmentByTag(tag);
    }

    /** ButterKnife drops a second click until the main looper has run. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the success toast that follows the server's answer to a save.
     */
    private void saved() throws Exception {
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void pick(DialogFragment d, int row) {
        ListView list = ((AlertDialog) d.getDialog()).getListView();
        // Clicking by position with no view fires the list's item listener, as a tap on that row
        // would.
        list.performItemClick(null, row, row);
    }

    @Test
    public void showsTheProfileFromTheServerAndTogglesEditMode() throws Exception {
        open();
        String[] shown = {text(R.id.tv_mine_info_user_name), text(R.id.tv_mine_info_number), text(R.id.tv_mine_info_name),
                text(R.id.tv_mine_info_gender), text(R.id.tv_mine_info_birthday), text(R.id.tv_mine_info_email),
                text(R.id.tv_mine_info_id_number), text(R.id.tv_mine_info_nation), text(R.id.tv_mine_info_department)};
        // The id-number view shows the mobile number, as the mobile edit test below also checks.
        assertEquals("[student, 2018001, 张小明, 男, 1998-05-12, student@example.com, 13800000001, 汉族, 和平社区学院]",
                Arrays.toString(shown));
        // Loading the profile also stores the avatar URL in the preferences.
        assertEquals(server.baseUrl() + "files/avatar1001.png", SPUtils.getString(act, "photo_url", ""));
        // Pencils are hidden until edit mode is on, and hidden again after cancelling.
        assertEquals(View.GONE, act.findViewById(R.id.iv_mine_info_edit_nation).getVisibility());
        click(act.findViewById(R.id.fl_toolbar_right));
        assertEquals("取消", text(R.id.tv_toolbar_right));
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_mine_info_edit_nation).getVisibility());
        click(act.findViewById(R.id.fl_toolbar_right));
        assertEquals("编辑", text(R.id.tv_toolbar_right));
        assertEquals(View.GONE, act.findViewById(R.id.iv_mine_info_edit_name).getVisibility());
    }

    private void editText(int pencil, String value) {
        DialogFragment d = edit(pencil, "Dialog");
        ((EditText) d.getDialog().findViewById(R.id.et_content)).setText(value);
        click(d.getDialog().findViewById(R.id.btn_positive));
    }

    @Test
    public void nameAndMobileAreSavedAndAnEmptyNameIsRefused() throws Exception {
        open();
        editText(R.id.iv_mine_info_edit_name, "张大明");
        saved();
        // Reopening reads the profile back from the server, proving the name was saved and not
        // only shown.
        open();
        assertEquals("张大明", text(R.id.tv_mine_info_name));
        editText(R.id.iv_mine_info_edit_mobile, "13912345678");
        saved();
        open();
        assertEquals("13912345678", text(R.id.tv_mine_info_id_number));
        // An empty name ends in the failure toast; the old name stays and the screen leaves edit
        // mode.
        editText(R.id.iv_mine_info_edit_name, "");
        waitFor(() -> "修改失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(R.id.tv_mine_info_name).equals("张大明"));
        assertEquals("编辑", text(R.id.tv_toolbar_right));
    }

    @Test
    public void genderIsPickedAndSaved() throws Exception {
        open();
        // Row 0 of the gender list is applied to the screen at once, before the save finishes.
        pick(edit(R.id.iv_mine_info_edit_gender, "Dialog"), 0);
        assertEquals("女", text(R.id.tv_mine_info_gender));
        saved();
        open();
        assertEquals("女", text(R.id.tv_mine_info_gender));
    }

    @Test
    public void birthdayOpensOnTheStoredDateAndIsSavedAsYearMonthDay() throws Exception {
        open();
        DatePickerDialog picker = (DatePickerDialog) edit(R.id.iv_mine_info_edit_birthday, "DataDialog").getDialog();
        // DatePicker months count from 0. The stored 1998-05-12 opens with month 4, and
        // updateDate(2000, 0, 5) below is shown as 2000-01-05.
        assertEquals(1998, picker.getDatePicker().getYear());
        assertEquals(4, picker.getDatePicker().getMonth());
        assertEquals(12, picker.getDatePicker().getDayOfMonth());
        picker.updateDate(2000, 0, 5);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("2000-01-05", text(R.id.tv_mine_info_birthday));
        saved();
        open();
        assertEquals("2000-01-05", text(R.id.tv_mine_info_birthday));
    }

    @Test
    public void nationIsPickedFromTheServersList() throws Exception {
        open();
        DialogFragment d = edit(R.id.iv_mine_info_edit_nation, "NationDialog");
        ListView list = ((AlertDialog) d.getDialog()).getListView();
        // The choices come from the server's nation list, with the current nation checked at row
        // 0.
        assertEquals("回族", list.getAdapter().getItem(2));
        assertEquals(0, list.getCheckedItemPosition());
        pick(d, 2);
        saved();
        open();
        assertEquals("回族", text(R.id.tv_mine_info_nation));
    }

    @Test
    public void withoutTheNationListTheNationDialogSaysSoAndItsRowOnlyClosesIt() throws Exception {
        ((Map<?, ?>) ReflectionHelpers.getField(server, "routes")).remove("api/nations"); // the list can't be had
        // With the nations route removed from the stub server, the nation list request fails.
        act = launch(MineInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineInfoActivity.class));
        // The screen asks twice; both failures are shown before the dialog opens.
        waitFor(() -> ShadowToast.shownToastCount() == 2 && text(R.id.tv_mine_info_nation).length() > 0);
        assertEquals("获取民族列表失败, 无法修改个人信息", ShadowToast.getTextOfLatestToast());
        // Opening the dialog without the list shows a data error toast instead of choices.
        DialogFragment d = edit(R.id.iv_mine_info_edit_nation, "NationDialog");
        assertEquals("民族数据错误", ShadowToast.getTextOfLatestToast());
        // Here row 0 only dismisses the dialog; the shown nation is unchanged.
        pick(d, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.getDialog() == null || !d.getDialog().isShowing());
        assertEquals("汉族", text(R.id.tv_mine_info_nation));
    }

    @Test
    public void theNationIdIsFoundWhicheverAnswerComesFirst() throws Exception {
        // Two entities are built from strings split at the space: "3 回族" gives id "3" and name 回族,
        // which is the profile's nation.
        List<NationEntity> nations = new ArrayList<>();
        for (String n : new String[]{"1 汉族", "3 回族"}) {
            NationEntity e = new NationEntity();
            e.id = n.split(" ")[0];
            e.name = n.split(" ")[1];
            nations.add(e);
        }
        MineInfoEntity profile = new MineInfoEntity();
        profile.trueName = "张小明";
        profile.sex = "男";
        profile.nation = "回族";
        profile.birthDate = "1998-05-12T00:00:00";
        // Each pass delivers the nation list and the profile in opposite orders, then saves a
        // gender change; the check after the loop shows the nation survived both saves.
        for (boolean listFirst : new boolean[]{true, false}) {
            open();
            Thread.sleep(500); // the screen asks twice for each; let the late answers land first
            shadowOf(Looper.getMainLooper()).idle();
            if (listFirst) frag().showNationList(nations);
            frag().showData(profile);
            if (!listFirst) frag().showNationList(nations);
            pick(edit(R.id.iv_mine_info_edit_gender, "Dialog"), 1);
            saved();
            // Clearing toasts makes the next pass's saved wait for a new success toast instead of
            // matching this one.
            ShadowToast.reset();
        }
        open();
        // After both saves, the reopened screen still shows the profile's nation.
        assertEquals("回族", text(R.id.tv_mine_info_nation));
    }

    @Test
    public void aTakenPhotoGoesToTheCropAndACancelledCropIsReported() throws Exception {
        open();
        // Row 0 of the photo dialog starts the camera.
        pick(edit(R.id.iv_mine_info_avatar_edit, "PhotoDialog"), 0);
        Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to a content URI under the app's FileProvider authority.
        assertEquals(FileUtils.AUTHORITY, output.getAuthority());
        // A camera result carries no data. The crop then receives a file URI in the image
        // directory with the same name as the camera's output.
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropIntent = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(new File(FileUtils.getImgDirPath(), output.getLastPathSegment())), cropIntent.getData());
        shadowOf(act).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        // The cancelled crop gives exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Native graphics mode gives real bitmap encoding and decoding, which the PNG written here
     * needs and the crop reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPhotoIsCroppedSquareUploadedAndShownAsTheAvatar() throws Exception {
        open();
        pick(edit(R.id.iv_mine_info_avatar_edit, "PhotoDialog"), 1);
        Intent gallery = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = new File(FileUtils.getImgDirPath(), "photo.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 80 by 60 source is not square, so a square upload shows that the crop was
            // applied.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(act).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(act).getNextStartedActivityForResult().intent;
        // The crop screen is run for real from the intent the info screen started, and its result
        // is handed back manually.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // Done is clicked only after the crop view exists.
        waitFor(() -> ReflectionHelpers.getField(crop, "cropView") != null);
        click(crop.findViewById(R.id.btn_done));
        waitFor(crop::isFinishing);
        Intent result = shadowOf(crop).getResultIntent();
        shadowOf(act).receiveResult(cropIntent, shadowOf(crop).getResultCode(), result);
        // The URL of the uploaded file replaces the stored avatar URL once the upload answers.
        waitFor(() -> SPUtils.getString(act, "photo_url", "").endsWith("cropped.jpg"));
        String url = SPUtils.getString(act, "photo_url", "");
        assertTrue(url.startsWith(server.baseUrl() + "upload/"));
        BufferedImage avatar = ImageIO.read(new URL(url));
        assertEquals(avatar.getHeight(), avatar.getWidth());
        // The avatar view's tag holds the URL it shows.
        assertEquals(url, frag().mIvMineInfoAvatar.getTag());
    }
}
