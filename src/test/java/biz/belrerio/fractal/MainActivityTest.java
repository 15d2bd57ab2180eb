/*
 * Drives MainActivity in Robolectric the way a user would: it clicks keypad and operator buttons,
 * long-presses, swipes the output pane and picks menu items, then reads back the two input boxes
 * and the output view. A new activity is built before every test. The helpers chain together: type
 * focuses a box so the following key clicks go into it, press clicks views in the given order, and
 * newestLine takes the first line of the output, where each test expects its latest result or
 * error message.
 */
package biz.belrerio.fractal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's jobs, through MainActivity as the manifest starts it, pressing its keys. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept beside activity because the theme test needs the controller to reach the instance it
     * holds after recreation.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void press(int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    /** Touches the box, then presses the keys, as a user does. */
    private void type(int box, int... keys) {
        // The keypad and unary keys act on the focused box, as the asserts below show, so the
        // focus must move before the keys are clicked.
        activity.findViewById(box).requestFocus();
        press(keys);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String newestLine() {
        // Element 0 of the split, so an empty output gives an empty string rather than an
        // exception.
        return text(R.id.tvOut).split("\n")[0];
    }

    @Test
    public void addsAFractionAndAMixedNumber() {
        // 1/2 + 4/3 = 3/6 + 8/6 = 11/6, printed in mixed form as 1 5/6. Space separates the whole
        // part from the fraction.
        type(R.id.etX, R.id.btn1, R.id.btnSlash, R.id.btn2);
        type(R.id.etY, R.id.btn1, R.id.btnSpace, R.id.btn1, R.id.btnSlash, R.id.btn3);
        press(R.id.btnAdd);
        assertEquals("1/2 + 1 1/3 = 1 5/6", newestLine());
    }

    @Test
    public void keypadEditsTheTouchedBox() {
        // Sign toggles the leading minus: 12 becomes -12 here and goes back to 12 on the next
        // line.
        type(R.id.etX, R.id.btn1, R.id.btn2, R.id.btnSign);
        assertEquals("-12", text(R.id.etX));
        // After the first slash only the 5 lands. A second slash, a 0 straight after the slash, a
        // space and a dot are all refused, giving 12/5.
        press(R.id.btnSign, R.id.btnSlash, R.id.btnSlash, R.id.btn0, R.id.btnSpace, R.id.btnDot, R.id.btn5);
        assertEquals("12/5", text(R.id.etX));
        // Once a dot is in, a space, a slash and a second dot are refused, so only 3.5 remains.
        type(R.id.etY, R.id.btn3, R.id.btnDot, R.id.btnSpace, R.id.btnSlash, R.id.btnDot, R.id.btn5);
        assertEquals("3.5", text(R.id.etY));
        // A 0 right after the space is refused, leaving 1 2.
        type(R.id.etX, R.id.btnClear, R.id.btn1, R.id.btnSpace, R.id.btn0, R.id.btn2);
        assertEquals("1 2", text(R.id.etX));
        ((EditText) activity.findViewById(R.id.etX)).setSelection(1);
        press(R.id.btnBackspace);
        assertEquals(" 2", text(R.id.etX));
        // Twelve nines added to a two-character box stop at ten characters in all.
        for (int i = 0; i < 12; i++) {
            press(R.id.btn9);
        }
        assertEquals(10, text(R.id.etX).length());
    }

    @Test
    public void clearEmptiesBoxesAndOutput() {
        type(R.id.etX, R.id.btn1);
        type(R.id.etY, R.id.btn2, R.id.btnAdd, R.id.btnClear);
        // Add first writes a line to the output, so the empty concatenation shows Clear wiped that
        // line as well as both boxes.
        assertEquals("", text(R.id.etX) + text(R.id.etY) + text(R.id.tvOut));
    }

    @Test
    public void fourOperationsAndTheirErrors() {
        type(R.id.etX, R.id.btn3, R.id.btnSlash, R.id.btn4);
        // The operands stay in the boxes, so each following operator reuses 3/4 and 7/3: sum 37/12
        // = 3 1/12, difference -19/12 = -1 7/12, product 21/12 = 7/4 = 1 3/4, quotient 9/28.
        type(R.id.etY, R.id.btn2, R.id.btnSpace, R.id.btn1, R.id.btnSlash, R.id.btn3, R.id.btnAdd);
        assertEquals("3/4 + 2 1/3 = 3 1/12", newestLine());
        press(R.id.btnSub);
        assertEquals("3/4 - 2 1/3 = -1 7/12", newestLine());
        press(R.id.btnMult);
        // The multiplication sign is read from the btnMult resource.
        assertEquals("3/4 " + activity.getString(R.string.btnMult) + " 2 1/3 = 1 3/4", newestLine());
        press(R.id.btnDiv);
        assertEquals("3/4 : 2 1/3 = 9/28", newestLine());

        // After Clear the 1 ends up in the first box: the error says two numbers are needed, and
        // the final division reads 1 as the dividend.
        type(R.id.etY, R.id.btnClear, R.id.btn1, R.id.btnAdd);
        assertEquals(activity.getString(R.string.msgError2NumbersRequired), newestLine());
        // Dividing by 0 is reported with the general input error.
        type(R.id.etY, R.id.btn0, R.id.btnDiv);
        assertEquals(activity.getString(R.string.msgErrorInput), newestLine());
        type(R.id.etY, R.id.btnBackspace, R.id.btn2, R.id.btnDiv);
        // The whole output is this one line, so neither the error messages nor the results from
        // before Clear remain in it.
        assertEquals("1 : 2 = 1/2\n", text(R.id.tvOut));
    }

    @Test
    public void unaryKeysActOnTheTouchedBox() {
        // R reduces 6/8 to 3/4, and on an empty second box it gives the input error.
        type(R.id.etX, R.id.btn6, R.id.btnSlash, R.id.btn8, R.id.btnR);
        assertEquals("6/8 = 3/4", newestLine());
        type(R.id.etY, R.id.btnR);
        assertEquals(activity.getString(R.string.msgErrorInput), newestLine());
        // Inv prints 4/3 as 1 1/3 and leaves 3/4 in the box, which the decimal key then turns into
        // 0.75.
        type(R.id.etX, R.id.btnClear, R.id.btn3, R.id.btnSlash, R.id.btn4, R.id.btnInv);
        assertEquals("3/4 inv 1 1/3", newestLine());
        type(R.id.etX, R.id.btnToDecimal);
        assertEquals("3/4 = 0.75", newestLine());
        // Sign on an empty box still puts the minus in front, so -0.5 converts to -1/2. Deleting
        // the 5 leaves -0., which R rejects.
        type(R.id.etX, R.id.btnClear, R.id.btnSign, R.id.btn0, R.id.btnDot, R.id.btn5, R.id.btnR);
        assertEquals("-0.5 = -1/2", newestLine());
        type(R.id.etX, R.id.btnBackspace, R.id.btnR);
        assertEquals(activity.getString(R.string.msgErrorInput), newestLine());
    }

    @Test
    public void chainPutsTheLastResultIntoTheFirstBox() {
        type(R.id.etX, R.id.btn1, R.id.btnSlash, R.id.btn2);
        type(R.id.etY, R.id.btn1, R.id.btnSlash, R.id.btn3, R.id.btnAdd);
        // Chain copies the latest result, 5/6, into the first box.
        assertEquals("1/2 + 1/3 = 5/6", newestLine());
        press(R.id.btnChain);
        assertEquals("5/6", text(R.id.etX));

        // 1/999 + 1/998 = (998 + 999)/(999 * 998) = 1997/997002. That is eleven characters, one
        // more than the ten the keypad let into a box. Chain refuses it with the too-big message
        // and leaves the first box unchanged.
        type(R.id.etX, R.id.btnClear, R.id.btn1, R.id.btnSlash, R.id.btn9, R.id.btn9, R.id.btn9);
        type(R.id.etY, R.id.btn1, R.id.btnSlash, R.id.btn9, R.id.btn9, R.id.btn8, R.id.btnAdd);
        assertEquals("1/999 + 1/998 = 1997/997002", newestLine());
        press(R.id.btnChain);
        assertEquals(activity.getString(R.string.msgErrorTooBig), newestLine());
        assertEquals("1/999", text(R.id.etX));
    }

    /**
     * A down event and an up event at the same height, 10 ms apart and differing only in x. The
     * sign of toX - fromX gives the direction.
     */
    private void swipe(float fromX, float toX) {
        activity.findViewById(R.id.svOut).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        activity.findViewById(R.id.svOut).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void swipeAcrossTheOutputMovesTheInput() {
        // Swipe lengths are fractions of the system display width: a tenth of the width moves
        // nothing, eight tenths moves the text.
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        type(R.id.etX, R.id.btn7);
        swipe(0.1f * width, 0.2f * width);
        assertEquals("7", text(R.id.etX));
        // Joining the boxes with a slash shows which one holds the 7. Left to right moves it into
        // the second box, and right to left moves it back.
        swipe(0.1f * width, 0.9f * width);
        assertEquals("/7", text(R.id.etX) + "/" + text(R.id.etY));
        swipe(0.9f * width, 0.1f * width);
        assertEquals("7/", text(R.id.etX) + "/" + text(R.id.etY));
    }

    @Test
    public void longPressToastsATip() {
        // Each row pairs a view id with the string resource that its long press should show as a
        // toast.
        int[][] tips = {{R.id.etX, R.string.tipEditText}, {R.id.etY, R.string.tipEditText},
                {R.id.btnR, R.string.tipBtnR}, {R.id.btnInv, R.string.tipBtnInv},
                {R.id.btnToDecimal, R.string.tipBtnToDecimal}, {R.id.btnSpace, R.string.tipBtnSpace},
                {R.id.btnSign, R.string.tipBtnSign}, {R.id.btnChain, R.string.tipBtnChain}};
        for (int[] tip : tips) {
            activity.findViewById(tip[0]).performLongClick();
            // Only the latest toast is read, so each check sees the toast from the press just
            // before it.
            assertEquals(activity.getString(tip[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void helpAndAboutOpenADialogWithALink() {
        // Each row holds the menu item, the expected title, the message, and the link string shown
        // in the dialog's custom TextView.
        int[][] dialogs = {{R.id.mnuHelp, R.string.info_help_title, R.string.info_help, R.string.goog_play_url},
                {R.id.mnuAbout, R.string.info_about_title, R.string.info_about, R.string.edu_portal_url}};
        for (int[] dialog : dialogs) {
            shadowOf(activity).clickMenuItem(dialog[0]);
            ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(activity.getString(dialog[1]), shown.getTitle().toString());
            assertEquals(activity.getString(dialog[2]), shown.getMessage().toString());
            assertEquals(activity.getString(dialog[3]), ((TextView) shown.getView()).getText().toString());
        }
    }

    /**
     * Opens the theme menu and clicks the list row at index, then returns the dialog so the caller
     * can choose between its buttons.
     */
    private AlertDialog chooseTheme(int index) {
        shadowOf(activity).clickMenuItem(R.id.mnuTheme);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        return dialog;
    }

    @Test
    public void themeMenuStoresAndAppliesTheChoice() {
        AlertDialog dialog = chooseTheme(2);
        // The list offers four themes, and row 2 is the one the later toast calls Green.
        assertEquals(4, shadowOf(dialog).getItems().length);
        // After Cancel there is no toast and the theme stays the default, so the choice takes
        // effect only on the positive button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted, so the asserts see its effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(R.style.AppThemeDefault, activity.getThemeResId());

        // OK recreates the activity: controller.get() returns a new instance with the green theme,
        // and a freshly built activity also starts green, so the choice is stored outside the
        // activity.
        chooseTheme(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Green", ShadowToast.getTextOfLatestToast());
        assertFalse(activity == controller.get());
        assertEquals(R.style.AppThemeGreen, controller.get().getThemeResId());
        assertEquals(R.style.AppThemeGreen, Robolectric.buildActivity(MainActivity.class).setup().get().getThemeResId());
    }

    @Test
    public void tintMenuIconTintsTheIcon() {
        // A one-element array lets the anonymous subclass pass the colour out.
        final int[] tint = {0};
        ColorDrawable icon = new ColorDrawable(Color.WHITE) {
            // Drawable.setTint hands the colour on as a one-colour list through setTintList, so
            // the override records the colour that tintMenuIcon set.
            @Override
            public void setTintList(ColorStateList tints) {
                tint[0] = tints.getDefaultColor();
            }
        };
        RoboMenuItem item = new RoboMenuItem(R.id.mnuHelp);
        item.setIcon(icon);
        MainActivity.tintMenuIcon(activity, item, R.color.colorUrlLight);
        assertEquals(activity.getColor(R.color.colorUrlLight), tint[0]);
    }
}
