/*
 * Settings screen that chooses its theme from the "key_dark_theme" preference, turns on the up
 * arrow and puts SettingsFragment in the content root. It then asks the main activity, reached
 * through the static mainApp.mainActivity, to show an ad. The fragment loads the preferences XML,
 * writes the installed version name into the version entry, and sends clicks on the license, rate
 * and feedback entries to PermissionUtils helpers.
 */
package com.draritro.ringtonemaker.activities;

import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import app.ringtone.DelegatingPreferenceActivity;

import audio.PermissionUtils;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.mainApp;

public class SettingsActivity extends DelegatingPreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean dark = mainApp.prefs.getBoolean("key_dark_theme", true);
        if(dark){
            setTheme(R.style.AppThemeSettingsDark);
        }
        super.onCreate(savedInstanceState);
        // This relies on the chosen theme giving the delegate an action bar; a theme without one
        // returns null here.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Fragment settingsMainFragment = new SettingsFragment();
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, settingsMainFragment)
                .commit();

        // mainApp.mainActivity must already be set when settings open, since it is used without a
        // check.
        MainActivity activity = mainApp.mainActivity;
        activity.showAd(this, activity.adPlacement, true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like the back key, and the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the app's preferences and handles clicks on the feedback,
     * rating and license entries.
     */
    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);

            Preference mSendFeedback = findPreference(getString(R.string.key_send_feedback));
            mSendFeedback.setOnPreferenceClickListener(this);

            //App Version Info
            Preference mAppVersion = findPreference("key_version");
            // If the package lookup fails, the version entry keeps the summary it was given in the
            // XML.
            try {
                String pkg = getActivity().getPackageName();
                PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(pkg, 0);
                mAppVersion.setSummary("" + pinfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
            }

            Preference mRateApp = findPreference(getString(R.string.key_rate_app));
            mRateApp.setOnPreferenceClickListener(this);

            Preference mLicense = findPreference(getString(R.string.key_license));
            mLicense.setOnPreferenceClickListener(this);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Keys are compared without case, and true is returned for every click so the
            // preference framework treats it as handled.
            if (preference.getKey().equalsIgnoreCase(getString(R.string.key_license))) {
                PermissionUtils.showLicense(getActivity());
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_rate_app))) {
                PermissionUtils.rateApp(getActivity());
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_send_feedback))) {
                PermissionUtils.sendFeedback(getActivity());
            }
            return true;
        }
    }
}
