/*
 * Drives the TV weather step in MyGuidedStepActivity against a local weather server and Firestore.
 * One test hands a key over through the QR code's page and its Firestore document, and another
 * lets that hand-off stall at updating until the five-minute timeout. A third types a key and a
 * city that the server confirms, and the last refuses a city the server does not know. Each test
 * gets a fresh activity and server.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.os.BundleCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;

import app.util.SettingsStore;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirator.slideshow_lib.R;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.garlevio.prirator.picasadaydream.tv.settings.MyGuidedStepActivity;
import localserver.LocalHttps;
import localserver.OpenWeatherMapServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import testing.MainLooper;

/** The TV weather step, hosted by MyGuidedStepActivity, against the weather replacement and the Firestore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherStepTest {
    /**
     * The API key that the tests hand over, type or store.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";
    /**
     * The tag the step's result messages are shown under, read through shownMessage.
     */
    private static final String TAG = "SetOverlayWidgetStepForWeatherFragment";
    private OpenWeatherMapServer server;
    private ActivityController<MyGuidedStepActivity> controller;
    private MyGuidedStepActivity activity;

    @Before
    public void start() throws Exception {
        server = new OpenWeatherMapServer(new File("src/test/resources/weather/places.txt"));
        // The property carries the local server's address, which answers from places.txt, for the
        // step's weather requests.
        System.setProperty("openweathermap.api", server.start(0) + "/data/2.5");
        LocalHttps.trustInThisProcess();
        controller = Robolectric.buildActivity(MyGuidedStepActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Takes the activity through its whole teardown and clears the property, so the next test
        // starts from nothing.
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty("openweathermap.api");
    }

    /**
     * Puts a fresh step into the activity and idles so its transaction commits, then returns the
     * step now shown.
     */
    private GuidedStepSupportFragment openStep() {
        activity.setGuidedFragment(new SetOverlayWidgetStepForWeatherFragment());
        ShadowLooper.idleMainLooper();
        return top();
    }

    /**
     * Whichever guided step is in R.id.content; tests compare it with an earlier step to see
     * whether that step has closed.
     */
    private GuidedStepSupportFragment top() {
        return (GuidedStepSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Clicks the sub-action with the given id under the parent action, then idles so the dialog it
     * opens is shown. Used pairs: 0/2 is the QR hand-off, 0/3 the typed key, and 4/6 the city.
     */
    private static void clickSub(GuidedStepSupportFragment step, long parent, long id) {
        for (GuidedAction sub : step.findActionById(parent).getSubActions()) {
            if (sub.getId() == id) step.onSubGuidedActionClicked(sub);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Reads the phone page's address from the QR code, as the phone does when it scans it. */
    private static Uri scan(DialogFragment qrDialog) throws Exception {
        // The QR bitmap is read from the dialog's KEY_BITMAP argument.
        Bitmap qr = BundleCompat.getParcelable(qrDialog.requireArguments(), "KEY_BITMAP", Bitmap.class);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code.
        return Uri.parse(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
    }

    /** Writes the apikey field as the phone page does. */
    private static void pageWrites(Uri page, String apikey) {
        // The document id and nonce come from the scanned address, so the write reaches the
        // document the step created, with its nonce.
        FirebaseFirestore.getInstance().collection("openWeatherMapAPIKey").document(page.getQueryParameter("id"))
                .set(Map.of("apikey", apikey, "nonce", page.getQueryParameter("nonce")));
        ShadowLooper.idleMainLooper();
    }

    /** Types into the step's text dialog and presses OK. */
    private static void type(GuidedStepSupportFragment step, String tag, String text) {
        // Takes the EditText as the first child of the first child in the dialog's custom area.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) step.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
        ViewGroup field = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) field.getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String shownMessage(String tag) {
        Fragment message = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has the tag; otherwise its message argument.
        return message == null ? null : message.requireArguments().getString("message");
    }

    @Test
    public void aKeyHandedOverThroughFirestoreIsStored() throws Exception {
        GuidedStepSupportFragment step = openStep();
        clickSub(step, 0, 2);
        DialogFragment qrDialog = (DialogFragment) step.getChildFragmentManager().findFragmentByTag("TAG_DIALOG_API_KEY");
        Uri page = scan(qrDialog);
        assertEquals("api.example", page.getHost());
        DocumentReference document = FirebaseFirestore.getInstance().collection("openWeatherMapAPIKey").document(page.getQueryParameter("id"));
        // Before the phone writes anything, the step has created the document with apikey waiting
        // and its nonce.
        assertEquals(Map.of("apikey", "waiting", "nonce", page.getQueryParameter("nonce")), document.get().getResult().getData());

        pageWrites(page, "updating");
        // updating is an in-between state, so the QR dialog stays open.
        assertTrue(qrDialog.isAdded());
        pageWrites(page, KEY);

        // Once the real key is written, it is stored, the dialog closes, the document is deleted,
        // the step closes and the success message appears.
        assertEquals(KEY, SettingsStore.getString(activity, "OPEN_WEATHER_MAP_API_KEY", ""));
        assertFalse(qrDialog.isAdded());
        assertFalse(document.get().getResult().exists());
        assertFalse(top() == step);
        assertEquals(activity.getString(R.string.msg_set_successfully, activity.getString(R.string.item_weather_subactions_api_key_description)), shownMessage(TAG));
    }

    @Test
    public void aHandOffThatStopsAtUpdatingTimesOutAfterFiveMinutes() throws Exception {
        GuidedStepSupportFragment step = openStep();
        clickSub(step, 0, 2);
        DialogFragment qrDialog = (DialogFragment) step.getChildFragmentManager().findFragmentByTag("TAG_DIALOG_API_KEY");
        Uri page = scan(qrDialog);
        pageWrites(page, "updating");
        // At 299 seconds the dialog is still open; one more second reaches 300 seconds, five
        // minutes, and the timeout fires.
        ShadowLooper.idleMainLooper(299, TimeUnit.SECONDS);
        assertTrue(qrDialog.isAdded());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(qrDialog.isAdded());
        // The timer's message is tagged with its listener's (anonymous) class name.
        assertEquals(activity.getString(R.string.msg_timeout), shownMessage(""));
        pageWrites(page, KEY);
        // A key written after the timeout is no longer stored.
        assertEquals("", SettingsStore.getString(activity, "OPEN_WEATHER_MAP_API_KEY", ""));
    }

    @Test
    public void aTypedKeyAndThenACityAreCheckedAgainstTheWeatherServiceAndStored() throws Exception {
        GuidedStepSupportFragment step = openStep();
        clickSub(step, 0, 3);
        type(step, "TAG_DIALOG_API_KEY", KEY);
        // The key is stored only after the server check, so the test waits for the step's message.
        MainLooper.idleUntil(() -> shownMessage(TAG) != null);
        assertEquals(KEY, SettingsStore.getString(activity, "OPEN_WEATHER_MAP_API_KEY", ""));

        step = openStep();
        clickSub(step, 4, 6);
        type(step, "TAG_DIALOG_LOCATION", "Tokyo");
        MainLooper.idleUntil(() -> SettingsStore.getString(activity, "OPEN_WEATHER_MAP_LOCATION", "").length() > 0);
        assertEquals("Tokyo", SettingsStore.getString(activity, "OPEN_WEATHER_MAP_LOCATION", ""));
        // The stored coordinates are those the local server returns for Tokyo.
        assertEquals(35.6895, SettingsStore.getDouble(activity, "OPEN_WEATHER_MAP_LOCATION_LATITUDE", 0), 0);
        assertEquals(139.6917, SettingsStore.getDouble(activity, "OPEN_WEATHER_MAP_LOCATION_LONGITUDE", 0), 0);
    }

    @Test
    public void anUnknownCityIsRefused() throws Exception {
        // The key is stored beforehand, so only the city check runs.
        SettingsStore.putString(activity, "OPEN_WEATHER_MAP_API_KEY", KEY);
        GuidedStepSupportFragment step = openStep();
        clickSub(step, 4, 6);
        type(step, "TAG_DIALOG_LOCATION", "Atlantis");
        MainLooper.idleUntil(() -> shownMessage(TAG) != null);
        assertEquals(activity.getString(R.string.msg_failed_to_set_city_name), shownMessage(TAG));
        assertEquals("", SettingsStore.getString(activity, "OPEN_WEATHER_MAP_LOCATION", ""));
        // On failure the step stays shown, unlike the success at 927.
        assertTrue(top() == step);
    }
}
