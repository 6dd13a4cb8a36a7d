package net.brineza.helper;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import net.brineza.HostTest;
import net.brineza.Natives;

public class DialogsTest extends HostTest {
    private static AlertDialog shown() {
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void messageBoxAnswersOkAndCancel() {
        NativeUtils.displayMessageBox(1, "Title", "Text", 1);
        click(shown(), DialogInterface.BUTTON_POSITIVE);
        NativeUtils.displayMessageBox(2, "", "", 2);
        click(shown(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[messageBoxCallback(1, true), messageBoxCallback(2, false)]", Natives.calls.toString());
    }
}
