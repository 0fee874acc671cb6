package com.ralvodor.android.lvshi.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.bean.IDCardInformation;
import com.ralvodor.android.lvshi.bean.LawIndustryInformation;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.RegisterSteps;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the profile screens (My tab, personal information, certification, modify screens) shared by their tests. */
public final class ProfileSteps {
    /** A 2x2 PNG: the picture the camera, the gallery and the crop screen hand back. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGMwTpsJRAwQCgAf7gTJ/qZDUgAAAABJRU5ErkJggg==");

    private ProfileSteps() {
    }

    /** The seed lawyer's row of the server's members table. */
    public static JsonObject lawyer() {
        return TestServer.get().find("members", "MemberGuid", MyTab.LAWYER);
    }

    /** Puts the seed lawyer's row back as it was before the test: other tests log in as that lawyer too. */
    public static TestRule keepLawyer() {
        return new ExternalResource() {
            private JsonObject saved;

            @Override
            protected void before() {
                saved = lawyer().deepCopy();
            }

            @Override
            protected void after() {
                synchronized (TestServer.get()) {
                    JsonObject row = lawyer();
                    for (String key : new ArrayList<>(row.keySet())) {
                        row.remove(key);
                    }
                    for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
                        row.add(e.getKey(), e.getValue());
                    }
                }
            }
        };
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the personal information screen from the My tab and waits for the server's data. */
    public static PersonalInformationActivity openProfile(MainActivity main) {
        PersonalInformationActivity info = MyTab.click(main, R.id.ll_my_head, PersonalInformationActivity.class);
        TestRun.idleUntil(() -> text(info, R.id.tv_personal_phone).length() > 0
                && text(info, R.id.tv_certification_audit).length() > 0
                && text(info, R.id.tv_authentication_field).length() > 0);
        return info;
    }

    /** The certification screen, opened from the personal information screen, in edit mode ("修改资料", OK). */
    public static CertificationAuditActivity editCertification(PersonalInformationActivity info) {
        CertificationAuditActivity audit = MyTab.click(info, R.id.rl_certification_audit, CertificationAuditActivity.class);
        audit.findViewById(R.id.tv_modify_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right).performClick();
        return audit;
    }

    /** Hands the result the finished screen set to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * The pictures on the server can't be downloaded here (their host is not served), so a new
     * submission needs them again: taps the head picture, ID card and licence rows and hands the
     * certification screen the results those screens give after a new upload (small picture files).
     */
    public static void uploadPictures(CertificationAuditActivity audit) {
        File dir = audit.getCacheDir();
        answer(audit, R.id.rl_personal_headpic,
                new Intent().putExtra("MemberPersonalPic", pictureFile(new File(dir, "head.jpg")).getPath()));
        IDCardInformation idCard = new IDCardInformation();
        idCard.setIDCardFront(pictureFile(new File(dir, "front.jpg")).getPath());
        idCard.setIDCardFace(pictureFile(new File(dir, "back.jpg")).getPath());
        answer(audit, R.id.rl_personal_idcard, new Intent().putExtra("IDCardInformation", idCard));
        LawIndustryInformation licence = new LawIndustryInformation();
        licence.setLawIndustryPic(pictureFile(new File(dir, "licence.jpg")).getPath());
        answer(audit, R.id.rl_personal_lawyer_registration_number, new Intent().putExtra("LawIndustry", licence));
    }

    private static void answer(Activity audit, int row, Intent result) {
        audit.findViewById(row).performClick();
        shadowOf(audit).receiveResult(shadowOf(audit).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    /** Submits the certification and waits until the server took it (the screen closes). */
    public static void submit(CertificationAuditActivity audit) {
        TestRun.fetchVolleyToken();
        audit.findViewById(R.id.tv_submit_audit).performClick();
        TestRun.idleUntil(audit::isFinishing);
        assertEquals(audit.getString(R.string.submit_audit_modify_success_title), toast());
    }

    /** A picture file as the camera or gallery would leave it. */
    public static File pictureFile(File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** The next intent started for a result (camera, gallery, crop), taken off both of Robolectric's lists. */
    private static Intent startedForResult(Activity activity, String action) {
        shadowOf(activity).getNextStartedActivity();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, next.getAction());
        return next;
    }

    /**
     * Taps the trigger, picks camera or gallery in the popup that opens, and answers the camera /
     * gallery and the crop screen the activity starts, as those apps would.
     */
    public static void takePicture(Activity activity, int trigger, boolean camera) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(RegisterSteps.MediaProvider.class, MediaStore.AUTHORITY);
        activity.findViewById(trigger).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(camera ? R.id.tv_camera : R.id.tv_picture).performClick();
        TestRun.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent source = startedForResult(activity, camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK);
        Intent answer = new Intent();
        if (camera) {
            Uri output = source.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            pictureFile(new File(output.getPath()));
        } else {
            answer.setData(Uri.fromFile(pictureFile(new File(activity.getCacheDir(), "gallery.png"))));
        }
        shadowOf(activity).receiveResult(source, Activity.RESULT_OK, answer);
        Intent crop = startedForResult(activity, "com.android.camera.action.CROP");
        File cropped = pictureFile(new File(activity.getCacheDir(), "cropped.png"));
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(
                crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> {
                    try {
                        return new FileInputStream(cropped);
                    } catch (FileNotFoundException e) {
                        throw new UncheckedIOException(e);
                    }
                });
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }
}
