package app.util;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that hands the picked date, in the format asked for, to a listener. A bound of 0 means no
 * bound; a selected time of 0 starts on today.
 */
public class DatePickerHelper {
    public interface OnDateTimeSelectedListener {
        void onDateSelected(String date);

        void onTimeSelected(String time);

        void onDateTimeSelected(String dateTime);
    }

    public interface DatePickerListener {
        void onDateRangeStart(String startDate);

        void onSelectedDate(String date);

        void onDateRangeEnd(String endDate);
    }

    /** The date, time and date-time callbacks under the name the profile form uses. */
    public interface Callback extends OnDateTimeSelectedListener {
    }

    /** The callbacks of the post form: the picked date, and messages and states of the picker. */
    public interface Listener {
        void onDateSelected(String date);

        void onMessageReceived(String message);

        void onStatusChanged(String status);
    }

    private final Context context;

    public DatePickerHelper(Context context) {
        this.context = context;
    }

    public DatePickerDialog showDatePicker(OnDateTimeSelectedListener listener, String format, long minDate, long maxDate,
                                           long selected) {
        return open(format, minDate, maxDate, selected, date -> listener.onDateSelected(date));
    }

    public DatePickerDialog show(OnDateTimeSelectedListener listener, String format, long minDate, long maxDate, long selected) {
        return showDatePicker(listener, format, minDate, maxDate, selected);
    }

    public DatePickerDialog show(Listener listener, String format, long minDate, long maxDate, long selected) {
        return open(format, minDate, maxDate, selected, date -> listener.onDateSelected(date));
    }

    public DatePickerDialog show(DatePickerListener listener, String format, long minDate, long maxDate, long selected) {
        return open(format, minDate, maxDate, selected, date -> listener.onSelectedDate(date));
    }

    interface Picked {
        void picked(String date);
    }

    DatePickerDialog open(String format, long minDate, long maxDate, long selected, Picked picked) {
        Calendar calendar = Calendar.getInstance();
        if (selected > 0) {
            calendar.setTimeInMillis(selected);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar date = Calendar.getInstance();
            date.set(year, month, day);
            picked.picked(new SimpleDateFormat(format, Locale.getDefault()).format(date.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate > 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.show();
        return dialog;
    }
}
