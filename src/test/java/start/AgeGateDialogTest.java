/*
 * Drives the age gate dialogs for a country whose rule asks for a date of birth and a minimum age
 * of 16. It stores the country code, starts the UI gate on the game activity, picks a birth date
 * that is too recent, and checks the refusal dialog and its retry button. It then picks an old
 * enough date and checks that the callback gives true, the stored gate status is passed and the
 * retry has been spent. pickBirthDate works on whatever dialog ShadowDialog shows last, so each
 * step first waits for its dialog to come up.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.Drabeto.Application.ShadowNativeActivity;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.module.account.impl.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import gsdk.impl.account.toutiao.AgeGateManager;
import gsdk.impl.account.toutiao.AgeGateManager2;
import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class AgeGateDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    /**
     * Writes location_country_code into the app's shared preferences through SpUtil; the age gate
     * takes its rule from this value.
     */
    private static void country(String code) {
        SpUtil.setSharedPreferences("location_country_code", code, RuntimeEnvironment.getApplication());
    }

    @Test
    public void theDateDialogShowsAnUnderAgeBirthDateGetsOneRetryAndAnOldEnoughOnePasses() {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        country("FR"); // date of birth, 16
        // A one-element array lets the lambda hand back the callback's value. It stays null until
        // the callback runs.
        Boolean[] result = new Boolean[1];
        AgeGateManager2.ageGateWithUI(Host.startGame(), r -> result[0] = r);
        // Waits up to 5000 ms for the date dialog before pickBirthDate reads it.
        Host.run(5000, 20, () -> ShadowDialog.getLatestDialog() != null);

        pickBirthDate(10); // under 16: not satisfied, with a chance to enter again
        // After continuing with a date 10 years back, the dialog shown last is the refusal dialog.
        Dialog notSatisfied = ShadowDialog.getLatestDialog();
        assertEquals("You must be 16 or older to play this game.", ((TextView) notSatisfied.findViewById(R.id.tv_content)).getText().toString());
        Button again = notSatisfied.findViewById(R.id.btn_exit);
        assertEquals("Enter again", again.getText().toString());
        again.performClick();
        // Gives the click 500 ms to close the refusal and bring the date dialog back for the
        // second pick.
        Host.run(500, 20, null);

        pickBirthDate(20);
        // A date 20 years back is over 16, so the callback receives true. A false re-enter chance
        // afterwards shows that the one retry has been used.
        assertEquals(Boolean.TRUE, result[0]);
        assertTrue(AgeGateManager.getAgeGateStatus());
        assertFalse(AgeGateManager.INSTANCE.getHaveReenterChance());
    }

    /** On the date dialog shown last: opens the picker, sets a birth date years ago, continues. */
    private static void pickBirthDate(int yearsAgo) {
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        // Continue must be disabled until a date is chosen, and enabled once the picker has set
        // one.
        Button next = dateDialog.findViewById(R.id.btn_continue);
        assertFalse(next.isEnabled());
        // Clicking the date field opens a DatePickerDialog, which becomes the latest dialog.
        dateDialog.findViewById(R.id.tv_date_selector).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar birth = Calendar.getInstance();
        // The month is kept and the day set to 1. The 1st of the current month is never after
        // today, so the age is exactly yearsAgo: with 10, the birth date is the 1st of this month
        // ten years back, giving age 10.
        picker.updateDate(birth.get(Calendar.YEAR) - yearsAgo, birth.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 200 ms lets the picker's answer reach the date field and enable continue.
        Host.run(200, 20, null);
        assertTrue(next.isEnabled());
        next.performClick();
        Host.run(500, 20, null);
    }
}
