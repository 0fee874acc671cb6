package com.ralvodor.android.lvshi.ui.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the register / profile / password screens shared by their tests. */
public final class RegisterSteps {
    /** A 2x2 PNG: the picture the camera, the gallery and the crop screen hand back. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGMwTpsJRAwQCgAf7gTJ/qZDUgAAAABJRU5ErkJggg==");

    private RegisterSteps() {
    }

    /** The IM stand-in is one object per JVM: a lawyer another test left logged in is logged out, as in a fresh app. */
    static void imLogout() {
        TestRun.logOutIm();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen started (taken off both of Robolectric's lists), checked to be of that class. */
    static Intent started(Activity activity, Class<?> type) {
        shadowOf(activity).getNextStartedActivityForResult();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next == null || next.getComponent() == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The next intent started for an action (camera, gallery, crop), taken off both lists. */
    static Intent startedAction(Activity activity, String action) {
        shadowOf(activity).getNextStartedActivity();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, next.getAction());
        return next;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void idleUntilToast(String text) {
        TestRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the stub server last sent to the phone by SMS. */
    static String smsCode(String phone) {
        JsonObject row = TestServer.get().find("sms_codes", "Tel", phone);
        return row == null ? null : row.get("Code").getAsString();
    }

    static JsonObject member(String phone) {
        return TestServer.get().find("members", "MemberMoblie", phone);
    }

    /** Presses "send code" on a register or forget-password screen; returns the code the server sent. */
    static String sendCode(Activity activity, String phone) {
        type(activity, R.id.et_username, phone);
        activity.findViewById(R.id.tv_verification_code).performClick();
        idleUntilToast("验证码发送成功");
        return smsCode(phone);
    }

    /** Registers the phone from the login screen through the register screen; returns the profile screen's intent. */
    static Intent register(String phone, String password) {
        TestServer.get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = start(RegisterActivity.class, started(login, RegisterActivity.class));
        type(register, R.id.et_verification_code, sendCode(register, phone));
        type(register, R.id.et_password, password);
        type(register, R.id.et_password_again, password);
        register.findViewById(R.id.tv_next).performClick();
        TestRun.idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        return started(register, PerfectInformationFirstActivity.class);
    }

    /**
     * The phone's media store as far as Android asks it when a camera intent carries a file:// output
     * (Intent.maybeConvertFileToContentUri, scan_file): it answers with the file's own Uri, where the
     * camera writes the picture.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture file as the camera or gallery would leave it. */
    static File pictureFile(File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /**
     * Taps the trigger, picks camera or gallery in the popup that opens, and answers the camera /
     * gallery and the crop screen the activity starts, as those apps would.
     */
    static void takePicture(Activity activity, int trigger, boolean camera) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        activity.findViewById(trigger).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(camera ? R.id.tv_camera : R.id.tv_picture).performClick();
        TestRun.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent source = startedAction(activity, camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK);
        Intent answer = new Intent();
        if (camera) {
            Uri output = source.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            pictureFile(new File(output.getPath()));
        } else {
            File picked = pictureFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png"));
            answer.setData(Uri.fromFile(picked));
        }
        shadowOf(activity).receiveResult(source, Activity.RESULT_OK, answer);
        Intent crop = startedAction(activity, "com.android.camera.action.CROP");
        File cropped = pictureFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png"));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(output, () -> {
            try {
                return new FileInputStream(cropped);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Hands the result the finished screen set to the screen that started it for a result. */
    static void returnResult(Activity caller, Intent request, Activity finished) {
        assertEquals(true, finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
