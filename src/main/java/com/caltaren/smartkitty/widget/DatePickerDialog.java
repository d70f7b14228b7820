/*
 * Lets the user pick a date no later than the one it opens on, and returns it as a yyyy-MM-dd
 * string. The constructor inflates a custom layout, recolors the picker's dividers by reflection,
 * caps the maximum date and shows the starting date in a header text. onDateChanged keeps that
 * header in step while the user scrolls. The OK button formats the picker's current value and
 * hands it to OnDateSetListener.
 */
package com.caltaren.smartkitty.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caltaren.smartkitty.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DatePickerDialog extends AlertDialog implements View.OnClickListener, DatePicker.OnDateChangedListener {

  private final DatePicker mDatePicker;

  private Button okButton;

  private Button cancleButton;

  private final OnDateSetListener mCallBack;

  private Context context;

  /**
   * Receives the chosen date already formatted, with the month and day zero-padded.
   */
  public interface OnDateSetListener {

    void onDateSet(String dateStr);
  }

  public DatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
    // Theme 0 lets AlertDialog fall back to the context's default alert dialog theme.
    this(context, 0, callBack, year, monthOfYear, dayOfMonth);
  }

  private TextView mTime;

  public DatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
    super(context, theme);

    mCallBack = callBack;
    // This must be assigned before setDatePickerDividerColor runs, because that method reads it to
    // resolve the color.
    this.context = context;
    Context themeContext = getContext();
    setIcon(0);
    LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.dialog_date_picker, null);

    cancleButton = (Button) view.findViewById(R.id.bt_dialog_date_picker_cancel);
    okButton = (Button) view.findViewById(R.id.bt_dialog_date_picker_ok);
    cancleButton.setOnClickListener(this);
    okButton.setOnClickListener(this);
    mTime = (TextView) view.findViewById(R.id.tv_dialog_date_picker);

    mDatePicker = (DatePicker) view.findViewById(R.id.datePicker_dialog_date_picker);
    setDatePickerDividerColor(mDatePicker);
    // Blocking descendant focus keeps the spinners' inner number fields from taking focus, so
    // values change only by scrolling.
    mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    Calendar ca = Calendar.getInstance();
    // Calendar months are zero-based like monthOfYear, so the values pass through unchanged. The
    // current time of day is kept.
    ca.set(year, monthOfYear, dayOfMonth);
    // The opening date becomes the latest selectable date.
    mDatePicker.setMaxDate(ca.getTimeInMillis());
    mDatePicker.init(year, monthOfYear, dayOfMonth, this);
    int month = monthOfYear + 1;
    // Month index 2 becomes "03". The day is not padded, so day 5 shows as "5日".
    String mon = month < 10 ? "0" + month : month + "";
    mTime.setText(year + "年" + mon + "月" + dayOfMonth + "日");
    setView(view);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.bt_dialog_date_picker_cancel:
        dismiss();
        break;

      case R.id.bt_dialog_date_picker_ok:
        tryNotifyDateSet();
        break;

      default:
        break;
    }

  }

  private void tryNotifyDateSet() {
    if (mCallBack != null) {
      // Month index 8 and day 7 give "09" and "07", yielding year + "-09-07".
      String month = (mDatePicker.getMonth() + 1) < 10 ? "0" + (mDatePicker.getMonth() + 1) : (mDatePicker.getMonth() + 1) + "";
      String day = mDatePicker.getDayOfMonth()< 10 ? "0" + mDatePicker.getDayOfMonth() : mDatePicker.getDayOfMonth()+ "";
      mCallBack.onDateSet(mDatePicker.getYear() + "-" + month + "-" + day);
      // On OK, the dialog closes only when a callback is set.
      dismiss();
    }
  }

  @Override
  public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
    String mon = (month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "";
    mTime.setText(year + "年" + mon + "月" + dayOfMonth + "日");
  }

  private void setDatePickerDividerColor(DatePicker datePicker) {
    // Divider changing:
    // 获取 mSpinners
    LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
    // 获取 NumberPicker
    LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
    // The casts assume the spinner layout: child 0 of the picker is a LinearLayout whose child 0
    // holds one NumberPicker per column.
    for (int i = 0; i < mSpinners.getChildCount(); i++) {
      NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
      Field[] pickerFields = NumberPicker.class.getDeclaredFields();
      for (Field pf : pickerFields) {
        // NumberPicker keeps its divider drawable in a private field named mSelectionDivider, so
        // the field is found by name and made accessible. Failures are only logged and leave the
        // default divider.
        if (pf.getName().equals("mSelectionDivider")) {
          pf.setAccessible(true);
          try {
            pf.set(picker, new ColorDrawable(context.getResources().getColor(R.color.blue)));
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          } catch (Resources.NotFoundException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          }
          // Stops scanning the fields once the divider field has been handled.
          break;
        }
      }
    }
  }
}
