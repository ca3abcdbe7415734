/*
 * Gathers stateless companion helpers for a network check, a styled toast, date-string conversion,
 * counting and comparison, permission filtering, adding fragments and PBKDF2 password hashing.
 * Each date helper builds a fresh SimpleDateFormat, so no formatter is shared between calls.
 * SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over instead of
 * failing. Most helpers catch parse errors and return "" or false. calculateDatesBtwnTwoDate,
 * getAddedDaysToDate and formatDate let the exception reach the caller.
 */
package com.aldalia.hrxpert.Utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.aldalia.hrxpert.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class Utility {
    companion object {

        /**
         * activeNetworkInfo is null when no network is active, which gives false; any exception,
         * such as a missing permission, is printed and also gives false.
         */
        fun haveInternet(context: Context): Boolean {
            try {
                val connectivity =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = connectivity.activeNetworkInfo
                return info != null && info.isConnectedOrConnecting

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }

        /**
         * Nullable flag shared by every caller through the companion; it stays null until
         * something assigns it.
         */
        var currentDashBoard: Boolean?=null
        /**
         * Returns the toast without showing it, so the caller must call show(). The default view
         * is restyled with a border background and centred black 12-unit text, and the toast is
         * centred on screen.
         */
        fun showToast(mContext: Context, sMessage: String, toastDuration: Int): Toast {
            val toast = Toast.makeText(mContext, sMessage, toastDuration)
            val view = toast.view
            view.setBackgroundResource(R.drawable.toast_border)
            val text = view.findViewById<TextView>(android.R.id.message)
            text.setTextColor(mContext.resources.getColor(R.color.black))
            text.textSize = 12f
            text.gravity = Gravity.CENTER
            text.setPadding(20, 5, 20, 5)
            toast.view = view
            toast.setGravity(Gravity.CENTER, 0, 0)
            return toast
        }


        fun convertmmddyyyytoyyyymmdd(date: String): String {
            lateinit var outpuDate: String
            try {
                val fromFormat = SimpleDateFormat("dd/mm/yyyy")
                val toFormat = SimpleDateFormat("yyyy/mm/dd", Locale.US)
                val dateFrom = fromFormat.parse(date)

                outpuDate = toFormat.format(dateFrom)

            } catch (e: java.lang.Exception) {
                outpuDate = ""
            }

            return outpuDate
        }


        fun convertFormatForCalculation(date: String): String {
            lateinit var outpuDate: String
            try {
                val fromFormat = SimpleDateFormat("dd/mm/yyyy")
                val toFormat = SimpleDateFormat("yyyy-mm-dd")
                val dateFrom = fromFormat.parse(date)

                outpuDate = toFormat.format(dateFrom)

            } catch (e: java.lang.Exception) {
                outpuDate = ""
            }

            return outpuDate
        }

        fun convertFormatAfterCalculation(date: String): String {

            lateinit var outpuDate: String

            try {

                val fromFormat = SimpleDateFormat("yyyy-mm-dd")
                val toFormat = SimpleDateFormat("dd/mm/yyyy")
                val dateFrom = fromFormat.parse(date)

                outpuDate = toFormat.format(dateFrom)

            } catch (e: java.lang.Exception) {
                outpuDate = ""
            }

            return outpuDate
        }

        /**
         * Months are parsed as MM, and the output uses Locale.US so its digits stay ASCII whatever
         * the device locale; a day 07, month 03 input comes out as year/03/07, and bad input
         * yields "" with the trace printed.
         */
        fun convertDDMMYYYYtoYYYYMMDD(date: String): String { //date from dd/MM/yyyy to yyyy/MM/dd
            var outputDate = ""
            try {

                val fromformat = SimpleDateFormat("dd/MM/yyyy")
                val toformat = SimpleDateFormat("yyyy/MM/dd", Locale.US)
                val date_from = fromformat.parse(date)
                outputDate = toformat.format(date_from)

            } catch (e: java.lang.Exception) {
                outputDate = ""
                e.printStackTrace()
            }

            return outputDate
        }

        /**
         * Subtracts the millisecond values and converts them to whole days, truncating toward
         * zero. The 1st to the 5th of a month gives "4", the same day gives "0", and an end before
         * the start gives a negative count. Only ParseException is caught, and it returns "".
         */
        fun calculateDayBwnTwoDays(inputString1: String, inputString2: String): String {
            val myFormat = "dd/MM/yyyy"
            var sdf = SimpleDateFormat(myFormat)

            var differenceTotalDays = ""
            try {
                val date1 = sdf.parse(inputString1)
                val date2 = sdf.parse(inputString2)
                var timeBetweenDate = date2.time - date1.time
                timeBetweenDate = TimeUnit.DAYS.convert(timeBetweenDate, TimeUnit.MILLISECONDS)
                differenceTotalDays = timeBetweenDate.toString()
            } catch (e: ParseException) {
                e.printStackTrace()
                differenceTotalDays = ""
            }

            return differenceTotalDays
        }

        /**
         * Same computation and results as calculateDayBwnTwoDays.
         */
        fun calculateDayBwnTwoDays1(inputString1: String, inputString2: String): String {
            val myFormat = "dd/MM/yyyy"
            var sdf = SimpleDateFormat(myFormat)

            var differenceTotalDays = ""
            try {
                val date1 = sdf.parse(inputString1)
                val date2 = sdf.parse(inputString2)
                var timeBetweenDate = date2.time - date1.time
                timeBetweenDate = TimeUnit.DAYS.convert(timeBetweenDate, TimeUnit.MILLISECONDS)
                differenceTotalDays = timeBetweenDate.toString()
            } catch (e: ParseException) {
                e.printStackTrace()
                differenceTotalDays = ""
            }

            return differenceTotalDays
        }

        /**
         * Lists every day from the first date to the second, both ends included, as yyyy/MM/dd
         * strings. The 1st to the 3rd gives three entries, and a start after the end gives an
         * empty list. Unparsable input throws, because nothing here catches the exception.
         */
        fun calculateDatesBtwnTwoDate(
            inputString1: String,
            inputString2: String
        ): ArrayList<String> {
            val beginCalendar: Calendar = Calendar.getInstance()
            val dateString1 = SimpleDateFormat("dd/MM/yyyy").parse(inputString1)

            beginCalendar.setTime(dateString1)

            val finishCalendar: Calendar = Calendar.getInstance()
            val dateString2 = SimpleDateFormat("dd/MM/yyyy").parse(inputString2)
            finishCalendar.setTime(dateString2)


            val totalDates = ArrayList<Date>()
            val formattedDates = ArrayList<String>()

            // The !after test keeps the finish day itself in the list.
            while (!beginCalendar.after(finishCalendar)) {
                totalDates.add(beginCalendar.time)
                beginCalendar.add(Calendar.DATE, 1)
            }

            for (currentDate in totalDates) {
                val formattedDate =
                    SimpleDateFormat("yyyy/MM/dd", Locale.US).format(currentDate)
                formattedDates.add(formattedDate)
            }

            // Logs the raw Date list at error level on every call.
            Log.e("totalDates", totalDates.toString() + "")

            return formattedDates

        }


        /**
         * Strictly earlier only: equal values give false, and so does any parse failure; the same
         * pattern is applied to both strings.
         */
        fun checkDateOrTime(start: String, end: String, pattern: String): Boolean {

            val sdf = SimpleDateFormat(pattern)
            try {
                if (sdf.parse(start).before(sdf.parse(end))) {

                    return true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            return false
        }

        /**
         * True only when dateOrTime lies strictly between start and end. With "HH:mm", a window of
         * 09:00 to 17:00 rejects both 09:00 and 17:00. Parse errors give false.
         */
        fun checkDateOrTime2(
            start: String,
            end: String,
            dateOrTime: String,
            pattern: String
        ): Boolean {

            val sdf = SimpleDateFormat(pattern)
            try {
                if (sdf.parse(start).before(sdf.parse(dateOrTime))) {
                    if (sdf.parse(end).after(sdf.parse(dateOrTime))) {
                        return true
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            return false
        }


        /**
         * Converts the input to yyyy-MM-dd, adds the days through Calendar, then converts back to
         * dd/MM/yyyy. Calendar.add carries into the next month or year: the last day of January
         * plus 1 gives the 1st of February, and a negative addValue subtracts. A non-numeric
         * addValue throws NumberFormatException.
         */
        @Throws(ParseException::class)
        fun getAddedDaysToDate(dd: String, addValue: String): String {

            val addDate = formatDate(dd, "dd/MM/yyyy", "yyyy-MM-dd")

            val sdf = SimpleDateFormat("yyyy-MM-dd")
            var currentDate = Calendar.getInstance()
            currentDate.time = sdf.parse(addDate)

            currentDate.add(Calendar.DATE, addValue.toInt())
            return formatDate(
                sdf.format(currentDate.time),
                "yyyy-MM-dd",
                "dd/MM/yyyy"
            )
        }


        /**
         * Reparses the string with one pattern and formats it with another, both in the default
         * locale; unparsable input throws ParseException.
         */
        @Throws(ParseException::class)
        fun formatDate(date: String, initDateFormat: String, endDateFormat: String): String {

            val curFormater = SimpleDateFormat(initDateFormat)

            val dateObj = curFormater.parse(date)
            val postFormater = SimpleDateFormat(endDateFormat)

            val finalDate: String = postFormater.format(dateObj)
            return finalDate

        }


        /**
         * Keeps the requested order and returns only the permissions not yet granted, so an empty
         * list means nothing needs requesting.
         */
        fun permissionsToRequest(
            activity: Activity,
            wantedPermssions: ArrayList<String>

        ): ArrayList<String> {
            val result = ArrayList<String>()
            for (perm in wantedPermssions) {
                if (!hasPermission(activity, perm)) {
                    result.add(perm)
                }
            }

            return result
        }


        /**
         * Below API 23 permissions are granted at install time, so the method returns true without
         * checking.
         */
        fun hasPermission(activity: Activity, permission: String): Boolean {


            if (Build.VERSION.SDK_INT >= 23) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    return true
                }
            } else {
                return true
            }

            return false

        }

        /**
         * Adds the fragment on top of whatever R.id.frameLayout already holds rather than
         * replacing it, and pushes the transaction on the back stack so Back removes it again; a
         * null fragment is ignored.
         */
        fun setFragment(activity: FragmentActivity, fragment: Fragment?) {
            if (fragment != null) {
                val manager = activity.supportFragmentManager
                val fragmentTransaction: FragmentTransaction = manager.beginTransaction()
                fragmentTransaction.add(R.id.frameLayout, fragment)
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
            }
        }


        fun getDate(date: String) {
        }

        /**
         * Formats the current moment in the default locale and time zone; an invalid pattern makes
         * the SimpleDateFormat constructor throw IllegalArgumentException.
         */
        fun getCurrentDate(format: String): String {
            val sdf: SimpleDateFormat = SimpleDateFormat(format)

            val calendar: Calendar = Calendar.getInstance()
            val strDate = sdf.format(calendar.time)

            return strDate
        }

        /**
         * "salt:PBKDF2 hash" of the password, so that the preferences hold no password. A new
         * salt is drawn unless the stored value's salt is given to check a password against it.
         */
        fun passwordHash(password: String, salt: String = UUID.randomUUID().toString()): String {
            // Derives a 256-bit key with 10000 iterations, using the salt string's bytes as the
            // salt.
            val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(PBEKeySpec(password.toCharArray(), salt.toByteArray(), 10000, 256))
            // A UUID salt has 36 characters and no colon, and 32 key bytes give 44 Base64
            // characters, so the result is 81 characters and splits at its first colon. NO_WRAP
            // keeps it on one line.
            return salt + ":" + Base64.encodeToString(key.encoded, Base64.NO_WRAP)
        }


    }
}
