/*
 * Runs a fraction calculator screen in which on-screen buttons type into two input boxes and the
 * system keyboard is kept hidden. An operation parses the boxes into MixedNumber values, converts
 * them to Fraction, reduces the result and writes a log line on top of the output text. Every
 * button reaches onClick, which first offers it to InputButton as an editing key and only
 * otherwise treats it as an operation for Calculate. The last result is kept in resF for the chain
 * button. A theme index stored in a private file is applied in onCreate before the layout is
 * inflated, and recreate() re-runs that step after a new theme is chosen.
 */
package biz.belrerio.fractal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import biz.belrerio.xmath.Fraction;
import biz.belrerio.xmath.MixedNumber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Views are looked up once in onCreate. Whichever of the two boxes has focus receives button
     * input; the second box receives it whenever the first lacks focus.
     */
    private ScrollView svOut;
    private TextView tvOut;
    private EditText etF1, etF2;

    /**
     * The length filter caps each box at 11 characters. Digit and separator buttons stop at 10,
     * and the chain button refuses a formatted result of 11 or more.
     */
    private final int MAX_CHAR_INPUT = 11;
    private final Boolean ALLOW_ANIMATION = true;
    /**
     * A button is treated as a digit key when the fourth character of its resource entry name
     * appears in this string.
     */
    private final String ALL_DIGITS = "0123456789";
    /**
     * Separator characters; a separator is refused when one of these sits directly left of the
     * caret.
     */
    private final String SPECIAL_CHARS = " ./";
    /**
     * Pixel sizes from dimension resources, used once to work out how many output lines fit on
     * screen.
     */
    private float tvOut_fontSize;
    private float tvOut_lineSpcExtra;
    private float tvOut_paddingTopBottom;
    private float tvOutHeight;
    /**
     * The number of lines that fit is multiplied by this to give the output's line cap.
     */
    private final int MAX_LINES_MULTIPLY = 5;
    /**
     * A drag must travel more than this fraction of the screen width to count as a swipe; on a
     * 1080-pixel-wide screen that is 0.3 * 1080 = 324 pixels.
     */
    private final double SWIPE_THRESHOLD_X = 0.3;
    /**
     * Touch x positions recorded on finger down and finger up, compared on finger up.
     */
    private float posX1;
    private float posX2;
    /**
     * Name of the private file holding the theme index as text.
     */
    private final String THEME_IDX = "themeIndex";
    /**
     * Zero means the line cap has not been computed yet; onClick fills it in on the first
     * operation.
     */
    private int maxLines = 0;
    private final Map<Integer, String> mapOpCode = new HashMap<>(); //  Maps button ids to the operator strings shown in the output
    /**
     * Result of the last calculation, already reduced; the chain button copies its formatted text
     * into the first box.
     */
    private Fraction resF = new Fraction();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are handed to Fraction's static field before any fraction is built by this
        // class.
        Fraction.Res = getResources();
        //  The following call must come before Activity.setContentView() or Activity.getLayoutInflater().inflate()
        selectTheme();
        setContentView(R.layout.activity_main);
        // Operator text placed between the input and the result in each log line. Chain maps to an
        // empty string, and both reduce and to-decimal map to the equals string.
        mapOpCode.put(R.id.btnChain, getString(R.string.empty));
        mapOpCode.put(R.id.btnToDecimal, getString(R.string.equal));
        mapOpCode.put(R.id.btnR, getString(R.string.equal));
        mapOpCode.put(R.id.btnInv, getString(R.string.opInv));
        mapOpCode.put(R.id.btnAdd, getString(R.string.btnAdd));
        mapOpCode.put(R.id.btnSub, getString(R.string.btnSub));
        mapOpCode.put(R.id.btnMult, getString(R.string.btnMult));
        mapOpCode.put(R.id.btnDiv, getString(R.string.btnDiv));

        etF1 = findViewById(R.id.etX);
        etF2 = findViewById(R.id.etY);
        svOut = findViewById(R.id.svOut);

        // Screen width is captured once as a final local so the touch listener below can use it
        // for the swipe threshold.
        final int screenW = Resources.getSystem().getDisplayMetrics().widthPixels;
        etF1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_CHAR_INPUT)});
        etF2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_CHAR_INPUT)});

        tvOut = findViewById(R.id.tvOut);

        // getDimension returns pixels, so these values share units with getMeasuredHeight used
        // later in onClick.
        tvOut_fontSize = getResources().getDimension(R.dimen.tvout_font_size);
        tvOut_paddingTopBottom = getResources().getDimension(R.dimen.tvout_padding_top_bottom);
        tvOut_lineSpcExtra = getResources().getDimension(R.dimen.tvout_line_spacing_extra);

        setButtonTooltips();

        etF1.setOnLongClickListener(new View.OnLongClickListener(){
            @Override public boolean onLongClick(View v) {
                Toast.makeText(v.getContext(), R.string.tipEditText, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        etF2.setOnLongClickListener(new View.OnLongClickListener(){
            @Override public boolean onLongClick(View v) {
                Toast.makeText(v.getContext(), R.string.tipEditText, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Detects horizontal swipes over the output area. Returning false lets the ScrollView
        // handle the same event and keep scrolling; true is returned only if an exception was
        // thrown before that point.
        svOut.setOnTouchListener(new View.OnTouchListener(){
            @Override public boolean onTouch(View v, MotionEvent args) {
                boolean retval = true;
                try {
                    switch (args.getAction()) {
                        case MotionEvent.ACTION_DOWN:{
                            posX1 = args.getX();
                        } break;

                        case MotionEvent.ACTION_UP: {
                            posX2 = args.getX();

                            //  A horizontal swipe moves the input from one box to the other
                            if (posX2 - posX1 > SWIPE_THRESHOLD_X * screenW) {
                                etF2.setText(etF1.getText());
                                etF1.setText("");
                            } else if (posX1 - posX2 > SWIPE_THRESHOLD_X * screenW) {
                                etF1.setText(etF2.getText());
                                etF2.setText("");
                            }
                        } break;
                    }
                    retval = false;
                } catch (Exception ignored) {}
                return retval;
            }
        });

        // Each soft-keyboard step is wrapped on its own, so a failure in one does not skip the
        // rest.
        try{
            etF1.setShowSoftInputOnFocus(false);
            etF2.setShowSoftInputOnFocus(false);
        }catch (Exception ignored) {}
        try{if (etF1.hasFocus()) { etF1.clearFocus(); }}catch (Exception ignored) {}
        try{getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);}catch (Exception ignored) {}
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        // Editing keys are consumed by InputButton; only buttons it reports as unhandled continue
        // as operations.
        if (InputButton(btnId)) { return; }

        // A snapshot of the log is taken so any error message can be put above the existing
        // entries.
        String sResults = tvOut.getText().toString();

        try {
            // The line cap is computed lazily because the output view has a measured height only
            // after layout. Example: a height of 600, padding of 20, a font of 40 and extra
            // spacing of 10 give (600 - 40) / 50 = 11.2, truncated to 11 and multiplied by 5 to
            // give 55. Math.max keeps the count at 1 or more before multiplying.
            if (maxLines < 1) {
                tvOutHeight = tvOut.getMeasuredHeight();
                maxLines = Math.max((int)((tvOutHeight - tvOut_paddingTopBottom * 2) / (tvOut_fontSize + tvOut_lineSpcExtra)), 1);
                maxLines *= MAX_LINES_MULTIPLY;
                tvOut.setMaxLines(maxLines);
            }
        } catch (Exception ignored) {}

        try {
            String sF1 = etF1.getText().toString();
            String sF2 = etF2.getText().toString();
            // When both boxes are empty, no message is shown. Any operation, chain included,
            // therefore needs at least one non-empty box to go further.
            boolean isIncomplete = (TextUtils.isEmpty(sF1) && TextUtils.isEmpty(sF2));
            //  Nothing to do when both input boxes are empty.
            if (isIncomplete) {
                return;
            }
            // A binary operation with a missing operand is signalled as a NullPointerException so
            // that it lands in the catch below that shows the two-numbers-required message.
            boolean isValid = Validate2Args(sF1, sF2, btnId);
            if (!isValid) {
                throw new NullPointerException(getString(R.string.msgError2NumbersRequired));
            }
            Fraction FX = null;
            // FX stays null when the first box is empty. A parse error that raises
            // IllegalArgumentException ends in the input-error catch.
            if (!TextUtils.isEmpty(etF1.getText().toString())) {
                MixedNumber mnX = MixedNumber.Parse2MixedNumber(etF1.getText().toString());
                FX = MixedNumber.M2F(mnX);
            }
            // Chain does not calculate. It refills the first box with the previous result and
            // signals a result too long for the box's length filter with
            // ArrayIndexOutOfBoundsException.
            if (btnId == R.id.btnChain) {
                String s = Fraction.Format(resF);
                if (s.length() >= MAX_CHAR_INPUT) {
                    throw new ArrayIndexOutOfBoundsException();
                } else {
                    etF1.setText(s);
                    etF1.requestFocus();
                }
            } else {
                Fraction FY = null;
                if (!TextUtils.isEmpty(etF2.getText().toString())) {
                    MixedNumber mnY = MixedNumber.Parse2MixedNumber(etF2.getText().toString());
                    FY = MixedNumber.M2F(mnY);
                }
                // Calculate catches its own arithmetic errors and writes them to the log.
                Calculate(FX, FY, btnId, ALLOW_ANIMATION);
            }
        } catch (ArrayIndexOutOfBoundsException argOverflow) {
            tvOut.setText(TextUtils.concat(getString(R.string.msgErrorTooBig), "\n", sResults));
        } catch (NullPointerException argNull) {
            tvOut.setText(TextUtils.concat(getString(R.string.msgError2NumbersRequired), "\n", sResults));
        } catch (IllegalArgumentException argEx) {
            tvOut.setText(TextUtils.concat(getString(R.string.msgErrorInput), "\n", sResults));
        } catch (Exception ignored) {}
    }    //  onClick


    /**
     * Returns true for clear, digit, sign, separator and backspace, even when the edit itself is
     * refused. It returns false for any other button, and also when an exception is thrown, so
     * onClick then treats the button as an operation.
     */
    private Boolean InputButton(Integer btnId) {
        boolean btnHandled = true;
        try {
            // Clear empties both boxes and the log, then puts focus back on the first box.
            if (btnId == R.id.btnClear) {    //  btnC
                tvOut.setText("");
                etF2.setText("");
                etF1.setText("");
                etF1.requestFocus();
            } else {
                EditText etFocused;
                //  User chooses input destination by touching one of the boxes
                if (etF1.hasFocus()) {
                    etFocused = etF1;
                } else {
                    etFocused = etF2;
                }
                String btnName = getResources().getResourceEntryName(btnId);
                // The digit comes from the resource entry name. For example, "btn7" has "7" at
                // index 3, while a name such as "btnR" yields "R" and falls through to the switch
                // below.
                if (ALL_DIGITS.contains(btnName.substring(3, 4))) {
                    String digit = btnName.substring(3, 4);
                    // In an empty box, the digit becomes the whole text and the caret moves to its
                    // end.
                    if (TextUtils.isEmpty(etFocused.getText().toString())) {
                        etFocused.setText(digit);
                        etFocused.setSelection(etFocused.length());
                    } else {
                        if (etFocused.length() >= MAX_CHAR_INPUT - 1) {
                            return true;
                        }
                        Integer caretPos = etFocused.getSelectionStart();
                        String sInput = etFocused.getText().toString();
                        // A zero is refused directly after a space or a slash. For example, "3/"
                        // followed by 0 is ignored.
                        if (caretPos > 0) {
                            String prevChar = sInput.substring(caretPos - 1, caretPos);
                            if ((prevChar.equals(" ") || prevChar.equals("/")) && (btnId == R.id.btn0)) {
                                return true;
                            }
                        }
                        // The digit is inserted at the caret. For example, "12" with the caret at
                        // 1 plus "5" gives "152" with the caret at 2.
                        sInput = sInput.substring(0, caretPos) + digit + sInput.substring(caretPos);
                        etFocused.setText(sInput);
                        etFocused.setSelection(caretPos + 1);
                    }
                } else {
                    switch (btnId) {
                        // Toggles a leading subtraction sign: an empty box becomes that sign
                        // alone, "-3/4" becomes "3/4", and "3/4" becomes "-3/4". The caret is
                        // placed at the end each time.
                        case R.id.btnSign: {
                            if (TextUtils.isEmpty(etFocused.getText().toString())) {
                                etFocused.setText(getString(R.string.btnSub));
                                etFocused.setSelection(1);
                            } else {
                                String sInput = etFocused.getText().toString();
                                if (sInput.substring(0, 1).equals(getString(R.string.btnSub))) {
                                    etFocused.setText(sInput.substring(1));
                                    etFocused.setSelection(sInput.length() - 1);
                                } else {
                                    etFocused.setText(TextUtils.concat(getString(R.string.btnSub), sInput));
                                    etFocused.setSelection(sInput.length() + 1);
                                }
                            }
                        } break;
                        // Inserts the button's tag character. It needs a non-empty box holding
                        // fewer than 10 characters, and each separator may appear at most once. A
                        // dot is refused once a slash or space is present, and a slash or space is
                        // refused once a dot is present, so a number is either a decimal or a
                        // mixed fraction.
                        case R.id.btnDot:
                        case R.id.btnSlash:
                        case R.id.btnSpace: {
                            if (!TextUtils.isEmpty(etFocused.getText().toString())) {
                                if (etFocused.length() < MAX_CHAR_INPUT - 1) {
                                    String sInput = etFocused.getText().toString();
                                    String btnTag = findViewById(btnId).getTag().toString();
                                    if (!sInput.contains(btnTag)
                                            && (!btnTag.equals(".") || (!sInput.contains("/") && !sInput.contains(" ")))
                                            && ((!btnTag.equals("/") && !btnTag.equals(" ")) || !sInput.contains("."))) {
                                        Integer caretPos = etFocused.getSelectionStart();
                                        String strLeftOfCaret = sInput.substring(0, caretPos);
                                        // Example: "1 2" plus "/" gives "1 2/". "3/4" with the
                                        // caret at the end refuses a space because a slash lies to
                                        // its left.
                                        if ((btnTag.equals(" ") && strLeftOfCaret.contains("/"))    //  Only the text left of the caret is checked for a "/"
                                                || (caretPos > 0 && SPECIAL_CHARS.contains(sInput.substring(caretPos - 1, caretPos)))    //  Disallow repeat when one of the special chars is next to the cursor

                                                ) {
                                            return true;
                                        }
                                        sInput = strLeftOfCaret + btnTag + sInput.substring(caretPos);
                                        etFocused.setText(sInput);
                                        etFocused.setSelection(caretPos + 1);
                                    }
                                }
                            }
                        } break;
                        // Removes the character left of the caret and does nothing with the caret
                        // at 0. For example, "3/4" with the caret at 2 becomes "34" with the caret
                        // at 1. After removing the first character, no selection is set.
                        case R.id.btnBackspace: {
                            if (!TextUtils.isEmpty(etFocused.getText().toString())) {
                                Integer caretPos = etFocused.getSelectionStart();
                                if (caretPos != 0) {
                                    String sInput = etFocused.getText().toString();
                                    sInput = sInput.substring(0, caretPos - 1) + sInput.substring(caretPos);
                                    etFocused.setText(sInput);
                                    //  Keep the caret at the position of the deleted character
                                    if (caretPos > 1) {
                                        etFocused.setSelection(caretPos - 1);
                                    }
                                }
                            }
                        } break;
                        default: {
                            btnHandled = false;
                        }
                    }
                }
            }
        } catch (Exception argEx) { btnHandled = false; }

        return btnHandled;
    }    //  InputButton


    /**
     * Only the four binary operations require both boxes. Inverse, reduce, to-decimal and chain
     * pass with a single operand.
     */
    private boolean Validate2Args(String F1, String F2, int btnId) {
        boolean isValid = true;
        switch (btnId) {
            case R.id.btnAdd:
            case R.id.btnSub:
            case R.id.btnMult:
            case R.id.btnDiv:
                isValid = !TextUtils.isEmpty(F1) && !TextUtils.isEmpty(F2);
                break;
        }
        return isValid;
    }    //  Validate2Args

    /**
     * Sets resF from the operands for the pressed button and reduces it. It then builds the log
     * line, puts it on top of the output, scrolls to the top and, when Anim is true, animates once
     * the log has reached the line cap.
     */
    private void Calculate(Fraction F1, Fraction F2, Integer btnId, Boolean Anim) {
        StringBuilder sb = new StringBuilder();
        String oldText = "";
        try {
            oldText = tvOut.getText().toString();
            switch (btnId) {
                case R.id.btnAdd:    resF = Fraction.Add(F1, F2);        break;    //  +
                case R.id.btnSub:    resF = Fraction.Sub(F1, F2);        break;    //  -
                case R.id.btnMult:   resF = Fraction.Multiply(F1, F2);   break;    //  x
                case R.id.btnDiv:    resF = Fraction.Divide(F1, F2);     break;    //  : or /
                // Unary operations act on the operand of the focused box: the first box when it
                // has focus, otherwise the second.
                case R.id.btnInv:    resF = etF1.hasFocus() ? Fraction.Inverse(F1) : Fraction.Inverse(F2); break;    //  inv
                case R.id.btnR:      resF = etF1.hasFocus() ? Fraction.Reduce(F1) : Fraction.Reduce(F2); break;    //  =
                case R.id.btnToDecimal: resF = etF1.hasFocus() ? F1 : F2;  break;
            }
            // Every result is reduced here, including the plain operand stored for to-decimal, so
            // chain later copies a reduced value.
            resF = Fraction.Reduce(resF);

            switch (btnId) {
                case R.id.btnAdd:
                case R.id.btnSub:
                case R.id.btnMult:
                case R.id.btnDiv: {
                    // Binary lines take the form "<first box> <operator> <second box> = <reduced
                    // result>".
                    sb.append(etF1.getText());
                    sb.append(" " + mapOpCode.get(btnId) + " ");
                    sb.append(etF2.getText());
                    sb.append(" = ");
                    sb.append(Fraction.Format(resF));
                } break;
                case R.id.btnInv:
                case R.id.btnR:
                case R.id.btnToDecimal: {
                    Fraction f;
                    // Unary lines show the focused box's raw text, the mapped operator and then
                    // the result.
                    if (etF1.hasFocus()) {
                        sb.append(etF1.getText());
                        f = F1;
                    } else {
                        sb.append(etF2.getText());
                        f = F2;
                    }
                    sb.append(" " + mapOpCode.get(btnId) + " ");
                    if (btnId == R.id.btnR) {
                        sb.append(Fraction.Format(resF));
                    } else if (btnId == R.id.btnToDecimal) {
                        // Divides the unreduced operand's f.N by f.D in float. For example, 3 and
                        // 4 give "0.75".
                        sb.append(Float.toString(f.N/(float)f.D));
                    } else {
                        sb.append(Fraction.Format(resF));
                    }
                } break;
                // An unmapped button leaves the output untouched and also skips the scroll and the
                // animation.
                default: {
                    return;
                }
            }

            // New lines go on top, above older ones. Before prepending, lines holding the generic,
            // input and two-numbers-required error messages are stripped from the old text.
            if (TextUtils.isEmpty(oldText)) {
                tvOut.append(sb);
            } else if (oldText.contains(getString(R.string.msgError))) {
                String s0 = getString(R.string.msgError) + "\n";
                String s1 = getString(R.string.msgErrorInput) + "\n";
                String s2 = getString(R.string.msgError2NumbersRequired) + "\n";
                oldText = oldText.replace(s0, "").replace(s1, "").replace(s2, "");
                tvOut.setText(TextUtils.concat(sb, "\n", oldText));
            } else {
                tvOut.setText(TextUtils.concat(sb, "\n", oldText));
            }
        } catch (ArithmeticException divByZero) {
            tvOut.setText(TextUtils.concat(getString(R.string.msgErrorInput), "\n", oldText));
        } catch (IllegalArgumentException zeroDenominator) {
            tvOut.setText(TextUtils.concat(getString(R.string.msgErrorInput), "\n", oldText));
        } catch (Exception ex) {
            tvOut.setText(TextUtils.concat(getString(R.string.msgError), "\n", oldText));
        }
        // Scrolls to the top because the newest line is always written first.
        svOut.fullScroll(View.FOCUS_UP);
        if (Anim) {
            try {
                // The animation runs only once the line count has reached the cap computed in
                // onClick. An exception thrown here is rethrown and ends in onClick's final catch,
                // which ignores it.
                if (tvOut.getLineCount() >= maxLines) {
    /*
     *   Animate screenful of results to print the most recent output line in the visible area.
     */
                    Animation a = AnimationUtils.loadAnimation(this, R.anim.slide_down);
                    a.reset();
                    tvOut.clearAnimation();
                    tvOut.startAnimation(a);
                }
            } catch (Exception ex){
                throw ex;
            }
        }
    }    //  Calculate

    /**
     * Long presses on these buttons show a short hint. Returning true consumes the long press.
     */
    private void setButtonTooltips() {
        try {
            findViewById(R.id.btnR).setOnLongClickListener(new View.OnLongClickListener(){
                @Override public boolean onLongClick(View v) {
                    Toast.makeText(v.getContext(), R.string.tipBtnR, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            findViewById(R.id.btnInv).setOnLongClickListener(new View.OnLongClickListener(){
                @Override public boolean onLongClick(View v) {
                    Toast.makeText(v.getContext(), R.string.tipBtnInv, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            findViewById(R.id.btnToDecimal).setOnLongClickListener(new View.OnLongClickListener(){
                @Override public boolean onLongClick(View v) {
                    Toast.makeText(v.getContext(), R.string.tipBtnToDecimal, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            findViewById(R.id.btnSpace).setOnLongClickListener(new View.OnLongClickListener(){
                @Override public boolean onLongClick(View v) {
                    Toast.makeText(v.getContext(), R.string.tipBtnSpace, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            findViewById(R.id.btnSign).setOnLongClickListener(new View.OnLongClickListener(){
                @Override public boolean onLongClick(View v) {
                    Toast.makeText(v.getContext(), R.string.tipBtnSign, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            findViewById(R.id.btnChain).setOnLongClickListener(new View.OnLongClickListener(){
                @Override public boolean onLongClick(View v) {
                    Toast.makeText(v.getContext(), R.string.tipBtnChain, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } catch (Exception ignored) {
        }
    }    //  setButtonTooltips

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Help and About each show a dialog with a TextView whose web URLs are auto-linked and made
     * tappable by LinkMovementMethod. Theme shows a single-choice list of themes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        try {
            switch (item.getItemId()) {
                case R.id.mnuHelp:
                    TextView tvURL = new TextView(this);
                    tvURL.setText(getResources().getString(R.string.goog_play_url));
                    tvURL.setAutoLinkMask(Linkify.WEB_URLS);
                    tvURL.setMovementMethod(LinkMovementMethod.getInstance());
                    tvURL.setGravity(Gravity.CENTER_HORIZONTAL);
                    tvURL.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tvURL.setLinkTextColor(getResources().getColor(R.color.colorUrlLight));

                    AlertDialog.Builder ad = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_NoActionBar_MinWidth);
                    ad.setCancelable(true)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle(getResources().getText(R.string.info_help_title))
                            .setMessage(getResources().getText(R.string.info_help))
                            .setView(tvURL)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    break;
                case R.id.mnuAbout:
                    TextView tvAbout = new TextView(this);
                    tvAbout.setText(getResources().getString(R.string.edu_portal_url));
                    tvAbout.setAutoLinkMask(Linkify.WEB_URLS);
                    tvAbout.setMovementMethod(LinkMovementMethod.getInstance());
                    tvAbout.setGravity(Gravity.CENTER_HORIZONTAL);
                    tvAbout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tvAbout.setLinkTextColor(getResources().getColor(R.color.colorUrlLight));

                    AlertDialog.Builder adAbout = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_NoActionBar_MinWidth);
                    adAbout.setCancelable(true)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle(getResources().getText(R.string.info_about_title))
                            .setMessage(getResources().getText(R.string.info_about))
                            .setView(tvAbout)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    break;
                case R.id.mnuTheme:
                    final int idxCurrent = getThemeIdx();
                    // An AtomicInteger serves as a mutable holder that the anonymous listeners can
                    // update while remaining effectively final. A choice in the list only records
                    // the index.
                    final AtomicInteger idxNew = new AtomicInteger();
                    idxNew.set(idxCurrent);
                    AlertDialog.Builder adTheme = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_NoActionBar_MinWidth);
                    adTheme.setCancelable(true)
                            .setIcon(android.R.drawable.ic_menu_set_as)
                            .setTitle(getResources().getText(R.string.theme_title))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // OK stores the index and recreates the activity, so
                                        // onCreate runs selectTheme again. It does nothing when
                                        // the index is unchanged, and Cancel discards the choice.
                                        if (idxNew.get() != idxCurrent) {
                                            fileWrite(THEME_IDX, Integer.toString(idxNew.get()));
                                            // The toast shows the name at the chosen index in the
                                            // themes array.
                                            String msg = getResources().getStringArray(R.array.array_themes)[idxNew.get()];
                                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                            recreate();
                                        }
                                    } catch (Exception ignored) {}
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setSingleChoiceItems(R.array.array_themes, idxCurrent, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        idxNew.set(which);
                                    } catch (Exception ignored) {}
                                }
                            })
                            .show();
                    break;
                default:
                    retval = super.onOptionsItemSelected(item);
                    break;
            }
        } catch (Exception e) {
            retval = false;
        }
        return retval;
    }    //  onOptionsItemSelected

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returning true lets the options menu display.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Maps stored indices 0 to 3 to a style, and any other index to the default style. It is
     * called from onCreate before setContentView.
     */
    void selectTheme() {
        try {
            int idxCurrent = getThemeIdx();
            switch (idxCurrent) {
                case 0: {    //  Dark
                    setTheme(R.style.AppThemeDefault);
                } break;
                case 1: {    //  Blue
                    setTheme(R.style.AppThemeBlue);
                } break;
                case 2:{    //  Green
                    setTheme(R.style.AppThemeGreen);
                } break;
                case 3: {    //  Light
                    setTheme(R.style.AppThemeLight);
                } break;
                default: {    //  Dark
                    setTheme(R.style.AppThemeDefault);
                } break;
            }
        } catch (Exception ignored) {}
    }    //  selectTheme

    /**
     * Returns 0 when the file is missing, empty or not a valid integer, because fileRead then
     * yields null and parseInt's exception is caught.
     */
    private int getThemeIdx() {
        int idxCurrent = 0;    //  Default (dark)
        try {
            String strTheme = fileRead(THEME_IDX);
            if (strTheme != null && !strTheme.isEmpty()) {
                idxCurrent = Integer.parseInt(strTheme);
            }
        } catch (Exception ignored) {}
        return idxCurrent;
    }

    /**
     * MODE_PRIVATE replaces any earlier content. Setting the stream to null after a successful
     * close keeps the finally block from closing it a second time. If the write throws, the
     * finally block closes the stream.
     */
    private void fileWrite(String fileName, String fileContent) {
        FileOutputStream outStream = null;
        try {
            outStream = this.openFileOutput(fileName, MODE_PRIVATE);
            outStream.write(fileContent.getBytes());
            outStream.close();
            outStream = null;
        } catch (Exception ignored) {
        } finally {    //  Clean-up in a finally block
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Nullable
    private String fileRead(String fileName) {
        FileInputStream fis = null;
        String fileContent = null;
        try {
            fis = getBaseContext().openFileInput(fileName);
            //  Translate the input stream (bytes) into a string object via a buffered char stream:
            BufferedReader bReader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bReader.readLine()) != null) {
                sb.append(line);
            }
            fileContent = sb.toString();

        } catch (Exception ignored) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
        return fileContent;
    }

    /**
     * Reports whether a file named by THEME_IDX exists in the cache directory, and returns false
     * if the check throws.
     */
    private boolean settingsExist() {
        boolean settingsExist = false;
        try {
            File tmpFile = new File(getCacheDir(), THEME_IDX);
            settingsExist = tmpFile.exists();
        } catch (Exception ignored) {
        }
        return settingsExist;
    }

    /**
     * The icon is wrapped with DrawableCompat so the tint from the colour resource applies across
     * API levels, and the wrapped drawable replaces the original icon.
     */
    public static void tintMenuIcon(Context context, MenuItem item, @ColorRes int color) {
        Drawable drw = item.getIcon();
        drw = DrawableCompat.wrap(drw);
        DrawableCompat.setTint(drw, context.getResources().getColor(color));
        item.setIcon(drw);
    }

    private void GetLines() {    //  Basis for calculating the maximum number of output lines that fit the screen at a time
        int tvHeight;
        int scrollY;
        Layout tempLayout;
        int lastVisibleLineNumber;
        int firstVisibleLineNumber;
        int linesPerScreen;
        tvHeight = tvOut.getHeight();
        scrollY = tvOut.getScrollY();
        tempLayout = tvOut.getLayout();
        // getLineForVertical maps a pixel offset to a line index. For example, with a scroll of 0,
        // a height of 500 and 50-pixel lines, the lines at y = 500 and y = 0 are 10 and 0, giving
        // 10.
        lastVisibleLineNumber = tempLayout.getLineForVertical(scrollY + tvHeight);
        firstVisibleLineNumber = tempLayout.getLineForVertical(scrollY);

        linesPerScreen = lastVisibleLineNumber - firstVisibleLineNumber;
    }

}
