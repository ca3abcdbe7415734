/*
 * Gives the app static helpers over two SharedPreferences stores: the default store holds strings
 * and a GetFilterResponse saved as Gson JSON, and the private "HRXApp_Prefs" file holds booleans.
 * Callers pass a Context on every call and nothing is cached, so a value must be read from the
 * same store it was written to. clearPreference empties only the default store.
 */
package com.aldalia.hrxpert.Utils

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.aldalia.hrxpert.Models.GetFilterResponse

class MainApp : Application() {
    /**
     * Points at this Application once onCreate has run and is null before then; it is an instance
     * field, so the companion helpers cannot reach it.
     */
    internal var mInstance: MainApp? = null

    override fun onCreate() {
        super.onCreate()
        mInstance = this

    }

    companion object {
        private val PREF_NAME = "HRXApp_Prefs"

        /**
         * Writes synchronously with commit() on the calling thread and ignores the boolean it
         * returns; exceptions are printed, not thrown, so callers are never told that a save
         * failed.
         */
        fun savePreference(key: String, value: String, context: Context) {

            try {
                val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                editor.putString(key, value)
                editor.commit()

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Stores the whole object as one JSON string under the key, so a later save replaces it
         * entirely and getArrayPreference must use the same key.
         */
        fun saveArrayPreference(
            key: String,
            getFilterResponse: GetFilterResponse,
            context: Context
        ) {

            try {
                val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                val gson = Gson()
                val json = gson.toJson(getFilterResponse)
                editor.putString(key, json)
                editor.commit()

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Returns value1 when the key is absent; if reading throws, for example because a
         * non-string value sits under the key, the empty string is returned instead.
         */
        fun getPreference(key: String, value1: String, context: Context): String {

            var `val`: String? = ""
            val edit = PreferenceManager.getDefaultSharedPreferences(context)
            try {

                `val` = edit.getString(key, value1)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return `val`!!

        }

        /**
         * Reads the JSON that saveArrayPreference wrote under the same key, or null if none was
         * saved.
         */
        fun getArrayPreference(key: String, context: Context): GetFilterResponse? {

            val gson = Gson()
            var `val`: GetFilterResponse? = null
            val edit = PreferenceManager.getDefaultSharedPreferences(context)
            try {

                `val` = gson.fromJson(
                    edit.getString(key, ""),
                    GetFilterResponse::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return `val`

        }

        /**
         * Clears only the default store, so flags written by saveBoolean into the PREF_NAME file
         * survive; any error is swallowed without a trace.
         */
        fun clearPreference(context: Context) {

            try {
                val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                editor.clear()
                editor.commit()
            } catch (e: Exception) {

            }

        }

        /**
         * Uses the private PREF_NAME file rather than the default store, so only getBoolean reads
         * these values back.
         */
        fun saveBoolean(context: Context, key: String, value1: Boolean) {
            val prefs = context.getSharedPreferences(
                PREF_NAME,
                Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            editor.putBoolean(key, value1)
            editor.commit()
        }

        fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
            val prefs = context.getSharedPreferences(
                PREF_NAME,
                Context.MODE_PRIVATE
            )
            return prefs.getBoolean(key, defValue)
        }
    }

}
