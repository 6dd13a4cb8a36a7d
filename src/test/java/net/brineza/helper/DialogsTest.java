/*
 * Drives each kind of dialog that NativeUtils shows and answers it with a button, the back key or
 * cancel. It then compares the callbacks recorded in Natives.calls against expected text, in call
 * order. shown() fetches the newest dialog after idle(), and click() and back() call idle() again.
 * Every test finishes one dialog before opening the next, which keeps the latest-dialog lookup
 * pointing at the right one.
 */
package net.brineza.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import net.brineza.HostTest;
import net.brineza.Natives;

public class DialogsTest extends HostTest {
    /**
     * The cast also covers DatePickerDialog, which extends AlertDialog.
     * ShadowDialog.getLatestDialog() returns whichever dialog was shown last.
     */
    private static AlertDialog shown() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static void back(AlertDialog dialog) {
        dialog.onBackPressed();
        idle();
    }

    /**
     * Comparing the whole toString checks both which callbacks ran and their order, not just
     * whether they ran.
     */
    private static void assertCalls(String expected) {
        assertEquals(expected, Natives.calls.toString());
    }

    @Test
    public void messageBoxAnswersOkCancelAndBack() {
        NativeUtils.displayMessageBox(1, "Title", "Text", 1);
        click(shown(), DialogInterface.BUTTON_POSITIVE);
        NativeUtils.displayMessageBox(2, "", "", 2);
        click(shown(), DialogInterface.BUTTON_NEGATIVE);
        NativeUtils.displayMessageBox(3, "Title", "Text", 2);
        // Back counts as a negative answer: the third callback is false, the same as pressing
        // cancel.
        back(shown());
        assertCalls("[messageBoxCallback(1, true), messageBoxCallback(2, false), messageBoxCallback(3, false)]");
    }

    @Test
    public void alertDialogAnswersItsOwnCallbackWithDefaultTitles() {
        NativeUtils.displayAlertDialog(1, "Title", "Text", "", "No");
        // An empty positive title falls back to the text OK rather than giving an empty button.
        assertEquals("OK", shown().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(shown(), DialogInterface.BUTTON_POSITIVE);
        NativeUtils.displayAlertDialog(2, "Title", "Text", "Yes", "No");
        click(shown(), DialogInterface.BUTTON_NEGATIVE);
        NativeUtils.displayAlertDialog(3, "Title", "Text", "Yes", "");
        // An empty negative title hides that button (View.GONE) instead of showing a blank one,
        // and back still answers false.
        assertEquals(View.GONE, shown().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        back(shown());
        assertCalls("[alertDialogCallback(1, true), alertDialogCallback(2, false), alertDialogCallback(3, false)]");
    }

    @Test
    public void textInputReturnsTextOnOkAndNoneOnCancel() {
        NativeUtils.displayTextInput(1, "Title", "Text", "Your name", "Ann", "", "");
        // The dialog's custom view is the EditText itself, so its hint and prefilled text come
        // straight from the fourth and fifth arguments.
        EditText input = (EditText) shadowOf(shown()).getView();
        assertEquals("Your name", input.getHint().toString());
        assertEquals("Ann", input.getText().toString());
        // An empty cancel title falls back to Cancel; the later calls pass Save and Drop instead.
        assertEquals("Cancel", shown().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        input.setText("Anna");
        click(shown(), DialogInterface.BUTTON_POSITIVE);
        // Cancel and back both report false with a null text rather than the field's content.
        NativeUtils.displayTextInput(2, "", "", "", "", "Save", "Drop");
        click(shown(), DialogInterface.BUTTON_NEGATIVE);
        NativeUtils.displayTextInput(3, "", "", "", "", "Save", "Drop");
        back(shown());
        assertCalls("[textInputCallback(1, true, Anna), textInputCallback(2, false, null), textInputCallback(3, false, null)]");
    }

    @Test
    public void alertSheetReturnsItemIndexOrMinusOne() {
        NativeUtils.displayAlertSheet(1, "Pick", new String[] { "a", "b", "c" }, true);
        // Item indices are zero-based: clicking c, the third item, reports 2.
        shadowOf(shown()).clickOnItem(2);
        idle();
        NativeUtils.displayAlertSheet(2, "", new String[] { "a" }, true);
        back(shown());
        // With the last flag false the sheet ignores back, so no third callback is recorded and
        // the dialog is still showing; a sheet with the flag true reports -1 on back.
        NativeUtils.displayAlertSheet(3, "", new String[] { "a" }, false);
        back(shown());
        assertTrue(shown().isShowing());
        assertCalls("[alertSheetCallback(1, 2), alertSheetCallback(2, -1)]");
    }

    @Test
    public void datePickerKeepsBoundsAndReturnsDateOrInvalid() {
        Calendar min = new GregorianCalendar(2024, Calendar.JANUARY, 1);
        Calendar max = new GregorianCalendar(2024, Calendar.DECEMBER, 31);
        NativeUtils.displayDatePicker(1, new GregorianCalendar(2024, Calendar.MARCH, 15).getTime(), min.getTime(), max.getTime());
        DatePickerDialog picker = (DatePickerDialog) shown();
        // Packs year, zero-based month and day into one number so a single assert checks all
        // three: March 15 gives 2024*10000 + 2*100 + 15 = 20240215.
        assertEquals(2024 * 10000 + 2 * 100 + 15, picker.getDatePicker().getYear() * 10000 + picker.getDatePicker().getMonth() * 100 + picker.getDatePicker().getDayOfMonth());
        // The picker's bounds must equal the given dates to the millisecond, here local midnight
        // of January 1 and December 31.
        assertEquals(min.getTimeInMillis(), picker.getDatePicker().getMinDate());
        assertEquals(max.getTimeInMillis(), picker.getDatePicker().getMaxDate());
        // June is month 5, so OK reports datePickerCallback(1, true, 2024, 5, 1) with the month
        // still zero-based.
        picker.updateDate(2024, Calendar.JUNE, 1);
        click(picker, DialogInterface.BUTTON_POSITIVE);
        // Null dates open the picker on the current year; cancelling reports false with year,
        // month and day all 0.
        NativeUtils.displayDatePicker(2, null, null, null);
        DatePickerDialog today = (DatePickerDialog) shown();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), today.getDatePicker().getYear());
        today.cancel();
        idle();
        assertCalls("[datePickerCallback(1, true, 2024, 5, 1), datePickerCallback(2, false, 0, 0, 0)]");
    }
}
